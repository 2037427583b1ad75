/*
 * Builds a horizontal strip of menu columns for a TV player, starting with a main menu and adding
 * category, package, channel and settings columns to the right as the user moves deeper. Columns
 * added through addMenuLevel become both child views and entries in menuStack, and popMenuTo cuts
 * both back to one level while disposing the load held in currentDisposable. Most loads query the
 * local database on an io thread and build the next column on the main thread; search chains live,
 * movie and series lookups and then shows one merged list. Playback leaves through PlayerListener,
 * sometimes after a lock-password dialog, and currentChannels with currentChannel let next,
 * previous and numbered zapping walk the live list last played.
 */
package com.galtevel.player.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galtevel.player.DB.JsonRootBean;
import com.galtevel.player.DB.PremimLiveBean.B_iptv;
import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.DB.PremimMovBean.B_mov;
import com.galtevel.player.DB.PremimSerBean.B_ser;
import com.galtevel.player.DB.QhdLogBean;
import com.galtevel.player.LoginActivity;
import com.galtevel.player.RequestNewChannelActivity;
import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.config.PrefKeys;
import com.galtevel.player.session.CryptoUtil;
import com.galtevel.player.session.DensityUtil;
import com.galtevel.player.session.DeviceUtil;
import com.galtevel.player.session.LogUtil;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.model.Channel;
import com.galtevel.player.model.ChannelContainer;
import com.galtevel.player.model.Menu;
import com.galtevel.player.model.Package;
import com.galtevel.player.model.PackageUtil;
import com.galtevel.player.model.VersionInfo;
import com.galtevel.player.model.VodChannel;
import com.galtevel.player.util.DbManager;
import com.galtevel.player.util.DelayedTask;
import com.galtevel.playerqur.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class QHDMenuView extends LinearLayout {
    /**
     * Open columns in the order they were added, with the main menu from initView at index 0;
     * popMenuTo and the left/right key handling use an entry's index here as its child position
     * too.
     */
    private List<MenuPanel> menuStack = new ArrayList<>();
    /**
     * Receives play and back requests; while it is null, playChannel and playVodNow do nothing, so
     * no channel is counted, saved as last or played.
     */
    private PlayerListener listener;
    /**
     * Schedules the auto-hide started by resetHideTimer; hide cancels whatever it has pending.
     */
    private DelayedTask hideHandler = new DelayedTask();
    /**
     * Live list that playNext, playPrevious and playChannelAt walk; null until a live channel
     * plays from a list, null when it was played from a container menu, and cleared again by
     * playVodNow.
     */
    private List<C_iptv> currentChannels;
    /**
     * Live channel last handed to playback, used by playNext and playPrevious to find their place
     * through indexOf.
     */
    private C_iptv currentChannel;
    /**
     * Holds only the most recently stored subscription; popMenuTo and onDetachedFromWindow dispose
     * whatever it holds at that moment.
     */
    private Disposable currentDisposable;
    /**
     * Shared error callback that only logs, so a failed load never reaches its onNext and the next
     * column is simply not added.
     */
    private Consumer<Throwable> errorHandler;

    public QHDMenuView(Context context) {
        this(context, null);
    }

    public QHDMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * isInEditMode is true in the layout preview, where the database call is skipped; initView
     * runs last, so menuStack holds the main menu once construction ends.
     */
    public QHDMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            // The returned value is discarded; only the call itself takes place here.
            com.galtevel.player.session.DbManager.getUserInfo();
        }
        errorHandler = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.logError(throwable, "");
            }
        };
        initView();
    }

    // The value is ignored; the live package list is always reloaded.
    private void onDelayTick(long value) {
        loadIptvPackages();
    }

    /**
     * Called by dispatchKeyEvent for every key event, both down and up, so holding or pressing a
     * navigation key keeps postponing the auto-hide while other keys leave it running.
     */
    private void handleKey(KeyEvent event) {
        if (isNavKey(event.getKeyCode())) {
            resetHideTimer();
        }
    }

    /**
     * Without a listener nothing happens, not even the count; otherwise openTimes goes up by one
     * and is written back, the name is saved under "last_channel" for findLastChannelIndex and
     * findLastPackIndex to reselect later, and the menu is hidden before the listener starts
     * playback.
     */
    private void playChannel(C_iptv channel) {
        if (listener != null) {
            channel.openTimes = channel.openTimes + 1;
            DbManager.updateChannel(channel);
            Preferences.putString2("last_channel", channel.name);
            setVisibility(GONE);
            listener.onChannelPlay(channel);
        }
    }

    /**
     * Edits favorite and lock flags on a container and refreshes the given column; locking takes
     * effect at once, while unlocking waits for the password view's onEnter, so closing that
     * dialog leaves the item locked. Changes go only through the container's setters here.
     */
    private void showFavoriteLockDialog(final ChannelContainer channelContainer, final MenuPanel menuPanel) {
        final FavoriteLockDialog favoriteLockDialog = new FavoriteLockDialog(getContext(), channelContainer.isFavorite(), channelContainer.isLock());
        favoriteLockDialog.show();
        favoriteLockDialog.setListener(new FavoriteLockDialog.OnFavoriteLockListener() {
            @Override
            public void onLockToggle(boolean lock) {
                if (lock) {
                    channelContainer.setIsLock(true);
                    menuPanel.refresh();
                    return;
                }
                // Unlock path: a second dialog over the first, and only its onEnter clears the
                // flag.
                final Dialog passwordDialog = new Dialog(QHDMenuView.this.getContext(), R.style.DialogTheme);
                final LockPasswordView lockPasswordView = new LockPasswordView(QHDMenuView.this.getContext());
                passwordDialog.setContentView(lockPasswordView);
                passwordDialog.show();
                lockPasswordView.setAction(new LockPasswordView.OnEnterListener() {
                    @Override
                    public void onEnter() {
                        LogUtil.logDebug("on enter");
                        passwordDialog.dismiss();
                        channelContainer.setIsLock(false);
                        menuPanel.refresh();
                    }
                });
            }

            @Override
            public void onFavoriteToggle(boolean favorite) {
                channelContainer.setIsFavorite(favorite);
                menuPanel.refresh();
            }

            // Cancel closes the dialog and asks the listener to go back; the menu stays hidden
            // because the callers set it GONE before opening this dialog.
            @Override
            public void onCancel() {
                LogUtil.logDebug("on lang");
                favoriteLockDialog.dismiss();
                if (QHDMenuView.this.listener != null) {
                    QHDMenuView.this.listener.onBackRequested();
                }
            }
        });
    }

    /**
     * Acts only on packages whose type is "2"; any other type returns without loading. loadSeries
     * is read on the calling thread before the chain, and if it or its type is null the exception
     * thrown inside apply reaches errorHandler and no dialog opens.
     */
    private void openPackage(final Package pack) {
        final List<List<VodChannel>> episodes = new ArrayList<>();
        final Long id = pack.getId();
        final B_ser loadSeries = com.galtevel.player.util.DbManager.loadSeries(id.longValue());
        pack.toString();
        if (pack.getType() != null && pack.getType().equals("2")) {
            this.currentDisposable = Observable.just(id).flatMap(new Function<Long, Observable<List<B_ser>>>() {
                @Override
                public Observable<List<B_ser>> apply(Long packId) throws Exception {
                    List<B_ser> seriesByParent;
                    // A loaded series of type "1" is used as the only series; otherwise every
                    // child series under the package id is listed.
                    if (loadSeries.getType().equals("1")) {
                        seriesByParent = new ArrayList<>();
                        seriesByParent.add(loadSeries);
                    } else {
                        seriesByParent = com.galtevel.player.util.DbManager.getSeriesByParent(packId);
                    }
                    return Observable.<List<B_ser>>just(seriesByParent);
                }
            }).flatMap(new Function<List<B_ser>, Observable<String>>() {
                @Override
                public Observable<String> apply(List<B_ser> seriesList) throws Exception {
                    // Builds one episode list per series, in series order, so episodes.get(i)
                    // holds the channels of seriesList.get(i).
                    for (int index = 0; index < seriesList.size(); index++) {
                        episodes.add(com.galtevel.player.session.DbManager.listVodChannelsByPack(seriesList.get(index).getId().longValue()));
                    }
                    episodes.toString();
                    // The emitted string is ignored by the subscriber; the result travels through
                    // the shared episodes list instead, and doOnComplete opens the dialog on the
                    // main thread once the chain finishes.
                    return Observable.just("a");
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    QHDMenuView.this.showVodSeries(episodes, pack);
                }
            }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) throws Exception {
                }
            }, errorHandler);
        }
    }

    /**
     * Shows details for one VOD entry in a dialog; the center/enter keys and the play button take
     * the same path: hide the menu, play with fromInfoView true, then dismiss.
     */
    private void showVodInfo(final VodChannel vodChannel) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        final VodInfoView vodInfoView = new VodInfoView(getContext());
        vodInfoView.setData(vodChannel);
        dialog.setContentView(vodInfoView);
        if (dialog.getWindow() != null) {
            // Sizes the dialog as fractions of the screen, truncated by the cast; on a 1920 by
            // 1080 screen, 1920 times 0.68 is 1305.6 and 1080 times 0.633 is 683.64, giving 1305
            // by 683.
            dialog.getWindow().setLayout((int) (DensityUtil.screenWidth() * 0.68d), (int) (DensityUtil.screenHeight() * 0.633d));
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int code, KeyEvent keyEvent) {
                int keyCode = keyEvent.getKeyCode();
                // No action check, so the dialog reacts to the first event it gets for center or
                // enter; returning false for other keys lets the dialog handle them itself, such
                // as back closing it.
                if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                if (QHDMenuView.this.getVisibility() == VISIBLE) {
                    QHDMenuView.this.setVisibility(GONE);
                }
                QHDMenuView.this.playVodChannel(vodChannel, true);
                dialog.dismiss();
                return true;
            }
        });
        vodInfoView.setAction(new VodInfoView.OnPlayListener() {
            @Override
            public void onPlay() {
                if (QHDMenuView.this.getVisibility() == VISIBLE) {
                    QHDMenuView.this.setVisibility(GONE);
                }
                QHDMenuView.this.playVodChannel(vodChannel, true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A locked entry hides the menu and plays only after the password view's onEnter; closing that
     * dialog without entering plays nothing and leaves the menu hidden.
     */
    private void playVodChannel(final VodChannel vodChannel, final boolean fromInfoView) {
        if (vodChannel.isLock) {
            setVisibility(GONE);
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            final LockPasswordView lockPasswordView = new LockPasswordView(getContext());
            dialog.setContentView(lockPasswordView);
            dialog.show();
            lockPasswordView.setAction(new LockPasswordView.OnEnterListener() {
                @Override
                public void onEnter() {
                    LogUtil.logDebug("on enter");
                    dialog.dismiss();
                    QHDMenuView.this.playVodNow(vodChannel, fromInfoView);
                }
            });
            return;
        }
        playVodNow(vodChannel, fromInfoView);
    }

    /**
     * View and stack entry are added together because popMenuTo trims children and menuStack by
     * the same index; adding one without the other would shift every later index.
     */
    private void addMenuLevel(MenuPanel menuPanel) {
        addView((View) menuPanel);
        this.menuStack.add(menuPanel);
    }

    /**
     * Reads the live channels under one package on an io thread and adds them as a new column on
     * the main thread.
     */
    private void loadChannelsByPack(final Long packId) {
        this.currentDisposable = Observable.just(packId).flatMap(new Function<Long, Observable<List<C_iptv>>>() {
            @Override
            public Observable<List<C_iptv>> apply(Long parentId) throws Exception {
                return Observable.<List<C_iptv>>just(DbManager.getChannelsByParent(parentId.longValue()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<C_iptv>>() {
            @Override
            public void accept(List<C_iptv> list) throws Exception {
                QHDMenuView.this.showIptvChannels(list);
            }
        }, errorHandler);
    }

    /**
     * Starts a three-stage search whose results are gathered in one list in the order live
     * channels, VOD entries, then series packages. No scheduler is set on this chain, so the live
     * query runs on the calling thread, and it is not stored in currentDisposable, so popMenuTo
     * cannot cancel this stage.
     */
    private void searchChannels(final String query) {
        final List<ChannelContainer> results = new ArrayList<>();
        Observable.just(query).flatMap(new Function<String, Observable<List<C_iptv>>>() {
            @Override
            public Observable<List<C_iptv>> apply(String text) throws Exception {
                return Observable.<List<C_iptv>>just(DbManager.searchChannels(text));
            }
        }).doOnComplete(new Action() {
            // doOnComplete runs after every onNext, so results already holds the converted live
            // matches when the VOD stage starts with the same list.
            @Override
            public void run() throws Exception {
                QHDMenuView.this.searchVodChannels(query, results);
            }
        }).subscribe(new Consumer<List<C_iptv>>() {
            @Override
            public void accept(List<C_iptv> list) throws Exception {
                results.addAll(ChannelContainer.convertChannel(list));
            }
        }, errorHandler);
    }

    /**
     * Searches every movie package of type "1" for the query and appends matches to the caller's
     * list before the series stage. Like the live stage it runs on the calling thread and is not
     * stored in currentDisposable.
     */
    private void searchVodChannels(final String query, final List<ChannelContainer> list) {
        final List<VodChannel> vodResults = new ArrayList<>();
        Observable.just("1").flatMap(new Function<String, Observable<List<B_mov>>>() {
            @Override
            public Observable<List<B_mov>> apply(String type) throws Exception {
                return Observable.<List<B_mov>>just(com.galtevel.player.util.DbManager.getMoviesByType(type));
            }
        }).flatMap(new Function<List<B_mov>, Observable<B_mov>>() {
            @Override
            public Observable<B_mov> apply(List<B_mov> movies) throws Exception {
                // Splits the package list so each movie package gets its own database search
                // below.
                return Observable.fromIterable(movies);
            }
        }).flatMap(new Function<B_mov, Observable<List<VodChannel>>>() {
            @Override
            public Observable<List<VodChannel>> apply(B_mov movie) throws Exception {
                return Observable.<List<VodChannel>>just(com.galtevel.player.session.DbManager.searchVodChannels(movie.getId().longValue(), query));
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // Appends the deduplicated VOD matches after the live ones, then hands the same
                // list on to the series search.
                list.addAll(ChannelContainer.convertVodChannel(vodResults));
                QHDMenuView.this.searchAllChannels(list, query);
            }
        }).subscribe(new Consumer<List<VodChannel>>() {
            @Override
            public void accept(List<VodChannel> found) throws Exception {
                // Empty matches are skipped; otherwise the new matches are merged and passed
                // through a HashSet, which drops entries that VodChannel's equals and hashCode
                // treat as equal and leaves the remaining order to the set.
                if (found.size() <= 0) {
                    return;
                }
                vodResults.addAll(found);
                // Remove duplicates across all collected results
                HashSet<VodChannel> unique = new HashSet<>(vodResults);
                vodResults.clear();
                vodResults.addAll(unique);
            }
        }, errorHandler);
    }

    private void showContainers(List<ChannelContainer> list) {
        showContainerMenu(list);
    }

    /**
     * Opens the episode dialog for a series package; picking an episode hides the menu and closes
     * the dialog before anything plays, so a locked package asks for its password after the list
     * is gone.
     */
    private void showVodSeries(final List<List<VodChannel>> list, final Package pack) {
        pack.toString();
        list.toString();
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        VodSeriesNewView vodSeriesNewView = new VodSeriesNewView(getContext());
        vodSeriesNewView.setData(list, pack);
        dialog.setContentView(vodSeriesNewView);
        vodSeriesNewView.setAction(new VodSeriesNewView.OnVodSelectListener() {
            @Override
            public void onVodSelected(final VodChannel vodChannel) {
                if (QHDMenuView.this.getVisibility() == VISIBLE) {
                    QHDMenuView.this.setVisibility(GONE);
                }
                dialog.dismiss();
                // Package lock is checked here and the episode's own lock again inside
                // playVodChannel, so a locked episode in a locked package asks for the password
                // twice.
                if (pack.isLock) {
                    QHDMenuView.this.setVisibility(GONE);
                    final Dialog passwordDialog = new Dialog(QHDMenuView.this.getContext(), R.style.DialogTheme);
                    final LockPasswordView lockPasswordView = new LockPasswordView(QHDMenuView.this.getContext());
                    passwordDialog.setContentView(lockPasswordView);
                    passwordDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.OnEnterListener() {
                        @Override
                        public void onEnter() {
                            LogUtil.logDebug("on enter");
                            passwordDialog.dismiss();
                            QHDMenuView.this.playVodChannel(vodChannel, false);
                        }
                    });
                    return;
                }
                // fromInfoView is false on this path, in contrast to showVodInfo, which passes
                // true.
                QHDMenuView.this.playVodChannel(vodChannel, false);
            }
        });
        dialog.show();
    }

    /**
     * Final search stage: lists series under the parent ids 101, 105 and 1385, drops the entries
     * whose own id is 105 or 1385, searches each remaining series for the query, and shows the
     * whole merged list as one container column.
     */
    private void searchAllChannels(final List<ChannelContainer> list, final String query) {
        final List<B_ser> seriesResults = new ArrayList<>();
        this.currentDisposable = Observable.just(101L).flatMap(new Function<Long, Observable<List<B_ser>>>() {
            @Override
            public Observable<List<B_ser>> apply(Long parentId) throws Exception {
                return Observable.<List<B_ser>>just(com.galtevel.player.util.DbManager.getSeriesByParents(parentId, 105L, 1385L));
            }
        }).flatMap(new Function<List<B_ser>, Observable<List<B_ser>>>() {
            @Override
            public Observable<List<B_ser>> apply(List<B_ser> seriesList) throws Exception {
                List<B_ser> filtered = new ArrayList<>();
                for (int index = 0; index < seriesList.size(); index++) {
                    // Filter example: ids 105, 200, 1385 and 300 come out as 200 and 300, with
                    // order kept.
                    if (seriesList.get(index).getId().longValue() != 105L && seriesList.get(index).getId().longValue() != 1385L) {
                        filtered.add(seriesList.get(index));
                    }
                }
                return Observable.<List<B_ser>>just(filtered);
            }
        }).flatMap(new Function<List<B_ser>, Observable<B_ser>>() {
            @Override
            public Observable<B_ser> apply(List<B_ser> seriesList) throws Exception {
                seriesList.toString();
                return Observable.fromIterable(seriesList);
            }
        }).flatMap(new Function<B_ser, Observable<List<B_ser>>>() {
            @Override
            public Observable<List<B_ser>> apply(B_ser series) throws Exception {
                return Observable.<List<B_ser>>just(DbManager.searchSeries(series.getId().longValue(), query));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                LogUtil.logInfo("search data get over");
                list.toString();
                // Series matches are converted to packages and appended last, after the live and
                // VOD matches added by the earlier stages.
                list.addAll(ChannelContainer.convertPackage(PackageUtil.BserListToPackage(seriesResults)));
                QHDMenuView.this.showContainers(list);
            }
        }).subscribe(new Consumer<List<B_ser>>() {
            @Override
            public void accept(List<B_ser> found) throws Exception {
                if (found.size() <= 0) {
                    return;
                }
                // Same merge as the VOD stage: empty results are skipped and a HashSet removes
                // B_ser entries equal by equals and hashCode.
                seriesResults.addAll(found);
                HashSet<B_ser> unique = new HashSet<>(seriesResults);
                seriesResults.clear();
                seriesResults.addAll(unique);
            }
        });
    }

    /**
     * Records the list and channel before playChannel so next and previous start from this
     * channel; a locked channel records them only after the password is entered. A null list, as
     * passed from container menus, leaves zapping with nothing to walk.
     */
    private void playIptvChannel(final C_iptv iptvLiveEntry, final List<C_iptv> list) {
        if (iptvLiveEntry.isLock) {
            setVisibility(GONE);
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            final LockPasswordView lockPasswordView = new LockPasswordView(getContext());
            dialog.setContentView(lockPasswordView);
            dialog.show();
            lockPasswordView.setAction(new LockPasswordView.OnEnterListener() {
                @Override
                public void onEnter() {
                    LogUtil.logDebug("on enter");
                    dialog.dismiss();
                    QHDMenuView.this.currentChannels = list;
                    QHDMenuView.this.currentChannel = iptvLiveEntry;
                    QHDMenuView.this.playChannel(iptvLiveEntry);
                }
            });
            return;
        }
        this.currentChannels = list;
        this.currentChannel = iptvLiveEntry;
        playChannel(iptvLiveEntry);
    }

    /**
     * Column of live channels from a given list, used for the most-opened channels; its
     * onItemSelected does nothing, so no favorite or lock dialog can be opened from it.
     */
    private void showIptvChannelMenu(final List<C_iptv> list) {
        final ChannelListView channelListView = new ChannelListView(getContext());
        channelListView.setChannels(list);
        addMenuLevel(channelListView);
        channelListView.setOnAction(new ChannelListView.OnItemActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemClick(int position) {
                // Passes the full list so later next and previous calls walk this same column.
                C_iptv iptvLiveEntry = list.get(position);
                QHDMenuView.this.playIptvChannel(iptvLiveEntry, list);
            }
        });
    }

    /**
     * Saves the VOD name as last channel and clears the live playlist, so playNext, playPrevious
     * and playChannelAt do nothing until a live channel plays again; without a listener nothing
     * changes.
     */
    private void playVodNow(VodChannel vodChannel, boolean fromInfoView) {
        if (this.listener != null) {
            Preferences.putString2("last_channel", vodChannel.name);
            this.currentChannel = null;
            this.currentChannels = null;
            this.listener.onVodPlay(vodChannel, fromInfoView);
        }
    }

    // Keys that keep the menu open (back, d-pad and center)
    private boolean isNavKey(int keyCode) {
        // Back passes straight to the final true; any other key reaches the switch, where only the
        // d-pad keys break out instead of returning false.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Keeps the column at level and everything left of it, then disposes the last stored load so
     * its result cannot add a column to the trimmed strip.
     */
    private void popMenuTo(int level) {
        int keepCount = level + 1;
        // Removes every child after index level, including views that are not in menuStack; for
        // example, with four children and level 1, keepCount is 2 and 4 - 1 - 1 = 2 children are
        // removed from index 2.
        removeViews(keepCount, (getChildCount() - level) - 1);
        this.menuStack = this.menuStack.subList(0, keepCount);
        Disposable disposable = this.currentDisposable;
        if (disposable == null) {
            return;
        }
        disposable.dispose();
    }

    /**
     * Loads all child series of one parent id, converts them to packages on the io thread and
     * shows them as a new column.
     */
    private void loadPackages(Long packId) {
        this.currentDisposable = Observable.just(packId).flatMap(new Function<Long, Observable<List<Package>>>() {
            @Override
            public Observable<List<Package>> apply(Long parentId) throws Exception {
                return Observable.<List<Package>>just(PackageUtil.BserListToPackage(com.galtevel.player.util.DbManager.getAllSeriesByParent(parentId)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Package>>() {
            @Override
            public void accept(List<Package> list) throws Exception {
                QHDMenuView.this.showPackagesMenu(list);
            }
        }, errorHandler);
    }

    /**
     * Column of mixed containers used for favorites and search results; a click checks the live
     * channel first, then the VOD entry, then the package, and a selection opens the favorite/lock
     * dialog for that container.
     */
    private void showContainerMenu(final List<ChannelContainer> list) {
        final ChannelListView channelListView = new ChannelListView(getContext());
        channelListView.setData(list);
        addMenuLevel(channelListView);
        channelListView.setOnAction(new ChannelListView.OnItemActionListener() {
            @Override
            public void onItemSelected(int position) {
                QHDMenuView.this.setVisibility(GONE);
                QHDMenuView.this.showFavoriteLockDialog(list.get(position), channelListView);
            }

            @Override
            public void onItemClick(int position) {
                C_iptv channel = list.get(position).getChannel();
                VodChannel vodChannel = list.get(position).getVodChannel();
                final Package pack = list.get(position).getPack();
                if (channel != null) {
                    // The null list means zapping from a container click has nothing to step
                    // through.
                    QHDMenuView.this.playIptvChannel(channel, null);
                } else if (vodChannel != null) {
                    QHDMenuView.this.showVodInfo(vodChannel);
                } else if (pack.isLock) {
                    final Dialog dialog = new Dialog(QHDMenuView.this.getContext(), R.style.DialogTheme);
                    final LockPasswordView lockPasswordView = new LockPasswordView(QHDMenuView.this.getContext());
                    dialog.setContentView(lockPasswordView);
                    dialog.show();
                    lockPasswordView.setAction(new LockPasswordView.OnEnterListener() {
                        @Override
                        public void onEnter() {
                            LogUtil.logDebug("on enter");
                            dialog.dismiss();
                            QHDMenuView.this.openPackage(pack);
                        }
                    });
                } else {
                    QHDMenuView.this.openPackage(pack);
                }
            }
        });
    }

    /**
     * Live channel column that preselects and focuses the last played channel when it is in the
     * list.
     */
    private void showIptvChannels(final List<C_iptv> list) {
        final IptvListView iptvListView = new IptvListView(getContext());
        iptvListView.setChannel(list);
        int findLastChannelIndex = findLastChannelIndex(list);
        // findLastChannelIndex returns -1 when nothing matches, which this bounds check excludes,
        // leaving the list at its default position.
        if (findLastChannelIndex > -1 && findLastChannelIndex < list.size()) {
            iptvListView.setPosition(findLastChannelIndex);
            iptvListView.getFocus();
        }
        addMenuLevel(iptvListView);
        iptvListView.setOnAction(new IptvListView.OnItemActionListener() {
            @Override
            public void onItemSelected(int position) {
                QHDMenuView.this.setVisibility(GONE);
                final C_iptv iptvLiveEntry = list.get(position);
                // The dialog opens with the channel's current favorite and lock flags; every
                // change below sets the field, writes the channel back with updateChannel and
                // refreshes the column.
                final FavoriteLockDialog favoriteLockDialog = new FavoriteLockDialog(QHDMenuView.this.getContext(), iptvLiveEntry.isFavorite, iptvLiveEntry.isLock);
                favoriteLockDialog.show();
                favoriteLockDialog.setListener(new FavoriteLockDialog.OnFavoriteLockListener() {
                    @Override
                    public void onLockToggle(boolean lock) {
                        if (lock) {
                            iptvLiveEntry.isLock = true;
                            DbManager.updateChannel(iptvLiveEntry);
                            iptvListView.refresh();
                            return;
                        }
                        final Dialog passwordDialog = new Dialog(QHDMenuView.this.getContext(), R.style.DialogTheme);
                        final LockPasswordView lockPasswordView = new LockPasswordView(QHDMenuView.this.getContext());
                        passwordDialog.setContentView(lockPasswordView);
                        passwordDialog.show();
                        lockPasswordView.setAction(new LockPasswordView.OnEnterListener() {
                            @Override
                            public void onEnter() {
                                LogUtil.logDebug("on enter");
                                passwordDialog.dismiss();
                                iptvLiveEntry.isLock = false;
                                DbManager.updateChannel(iptvLiveEntry);
                                iptvListView.refresh();
                            }
                        });
                    }

                    @Override
                    public void onFavoriteToggle(boolean favorite) {
                        iptvLiveEntry.isFavorite = favorite;
                        DbManager.updateChannel(iptvLiveEntry);
                        iptvListView.refresh();
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logDebug("on lang");
                        favoriteLockDialog.dismiss();
                        if (QHDMenuView.this.listener != null) {
                            QHDMenuView.this.listener.onBackRequested();
                        }
                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                C_iptv iptvLiveEntry = list.get(position);
                QHDMenuView.this.playIptvChannel(iptvLiveEntry, list);
            }
        });
    }

    /**
     * Auto-start panel added as a plain child, not to menuStack; on key down, left returns focus
     * to the last stacked column, down is consumed so focus cannot leave the box, and other keys
     * pass on.
     */
    private void addAutoStartView() {
        final AutoStartView autoStartView = new AutoStartView(getContext());
        addView(autoStartView);
        autoStartView.getBox().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int code, KeyEvent keyEvent) {
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && autoStartView.hasFocus()) {
                    QHDMenuView.this.menuStack.get(QHDMenuView.this.menuStack.size() - 1).restoreFocus();
                    return true;
                }
                return keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
            }
        });
    }

    /**
     * Live category column; the category holding the last played channel is preselected and its
     * channels are requested at once, and because that load finishes later on the main thread, the
     * channel column still lands to the right of this one.
     */
    private void showIptvPackages(final List<B_iptv> list) {
        final PackageListView packageListView = new PackageListView(getContext());
        packageListView.setPackage(PackageUtil.BiptvToPackage(list));
        int findLastPackIndex = findLastPackIndex(list);
        if (findLastPackIndex > -1 && findLastPackIndex < list.size()) {
            packageListView.setPosition(findLastPackIndex);
            packageListView.getFocus();
            loadChannelsByPack(list.get(findLastPackIndex).getId());
        }
        addMenuLevel(packageListView);
        packageListView.setOnAction(new PackageListView.OnItemActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            // Moving to another category first drops the columns to the right of this one; type
            // "2" reloads the live categories through onDelayTick, adding a new category column,
            // and type "1" loads that category's channels.
            @Override
            public void onItemChange(int position) {
                QHDMenuView host = QHDMenuView.this;
                host.popMenuTo(host.menuStack.indexOf(packageListView));
                B_iptv iptvLiveBean = list.get(position);
                if ("2".equals(iptvLiveBean.type)) {
                    QHDMenuView.this.onDelayTick(iptvLiveBean.id.longValue());
                } else if ("1".equals(iptvLiveBean.type)) {
                    QHDMenuView.this.loadChannelsByPack(iptvLiveBean.id);
                }
            }

            // A click does the same as moving the selection, so both reach the same columns.
            @Override
            public void onItemClick(int position) {
                QHDMenuView host = QHDMenuView.this;
                host.popMenuTo(host.menuStack.indexOf(packageListView));
                B_iptv iptvLiveBean = list.get(position);
                if ("2".equals(iptvLiveBean.type)) {
                    QHDMenuView.this.onDelayTick(iptvLiveBean.id.longValue());
                } else if ("1".equals(iptvLiveBean.type)) {
                    QHDMenuView.this.loadChannelsByPack(iptvLiveBean.id);
                }
            }
        });
    }

    /**
     * Shows the cached active code and message at once, then asks the server again; the response
     * body is decrypted and parsed, and only a first entry with status "001" replaces the cached
     * message and updates the view.
     */
    private void showDaysRemaining() {
        final DaysRemainingView daysRemainingView = new DaysRemainingView(getContext());
        final String activeCode = Preferences.getString2("active_code");
        String activeMsg = Preferences.getString2("active_msg");
        this.currentDisposable = ApiRepository.refreshIpEntryAuth(com.galtevel.player.session.DbManager.createUserInfo(activeCode)).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody body) throws IOException {
                String json = CryptoUtil.decrypt(body.string());
                JsonRootBean bean = new Gson()
                        .fromJson(json, new TypeToken<JsonRootBean<List<QhdLogBean>>>() {}.getType());
                // An empty data list makes get(0) throw inside the consumer, which sends the error
                // to errorHandler and leaves the cached message shown.
                if ("001".equals(((QhdLogBean) ((List) bean.getData()).get(0)).status)) {
                    Preferences.putString2("active_msg", ((QhdLogBean) ((List) bean.getData()).get(0)).msg);
                    daysRemainingView.setInfo(activeCode, ((QhdLogBean) ((List) bean.getData()).get(0)).msg);
                }
            }
        }, errorHandler);
        daysRemainingView.setInfo(activeCode, activeMsg);
        // Added as a plain child, not to menuStack, so the next popMenuTo removes it as the last
        // child.
        addView(daysRemainingView);
    }

    /**
     * Loads VOD entries of one package on an io thread; the captured packId is used, not the
     * emitted value, which is the same number.
     */
    private void loadVodChannels(final Long packId) {
        this.currentDisposable = Observable.just(packId).flatMap(new Function<Long, Observable<List<VodChannel>>>() {
            @Override
            public Observable<List<VodChannel>> apply(Long value) throws Exception {
                return Observable.<List<VodChannel>>just(com.galtevel.player.session.DbManager.listVodChannelsByPack(packId.longValue()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VodChannel>>() {
            @Override
            public void accept(List<VodChannel> list) throws Exception {
                QHDMenuView.this.showVodChannels(list);
            }
        }, errorHandler);
    }

    /**
     * VOD column whose click and selection use the same position in vodChannels and containers,
     * relying on convertVodChannel giving one container per channel in the same order.
     */
    private void showVodChannels(final List<VodChannel> vodChannels) {
        final ChannelListView channelListView = new ChannelListView(getContext());
        final List<ChannelContainer> containers = ChannelContainer.convertVodChannel(vodChannels);
        channelListView.setData(containers);
        addMenuLevel(channelListView);
        channelListView.setOnAction(new ChannelListView.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                QHDMenuView.this.showVodInfo(vodChannels.get(position));
            }

            @Override
            public void onItemSelected(int position) {
                QHDMenuView.this.setVisibility(GONE);
                ChannelContainer container = containers.get(position);
                QHDMenuView.this.showFavoriteLockDialog(container, channelListView);
            }
        });
    }

    /**
     * Returns the index of the first channel whose name equals the saved last channel, or -1 when
     * none is saved or none matches; for example, with "B" saved and names A, B, B it returns 1.
     */
    private int findLastChannelIndex(List<C_iptv> list) {
        String lastChannel = Preferences.getString2("last_channel");
        if (!TextUtils.isEmpty(lastChannel)) {
            for (int index = 0; index < list.size(); index++) {
                if (lastChannel.equals(list.get(index).name)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Settings panel pushed straight onto menuStack, so the left/right handling in
     * dispatchKeyEvent can move focus into and out of it.
     */
    private void addDecodeSettings() {
        DecodeSettingView decodeSettingView = new DecodeSettingView(getContext());
        addView(decodeSettingView);
        this.menuStack.add(decodeSettingView);
    }

    /**
     * Builds the film category column from every movie package of type "1", converted and sorted
     * on the io thread.
     */
    private void getFilmPackage() {
        this.currentDisposable = Observable.just("1").flatMap(new Function<String, Observable<List<Package>>>() {
            @Override
            public Observable<List<Package>> apply(String type) throws Exception {
                DbManager.getInstance();
                List<B_mov> movies = DbManager.getMoviesByType(type);
                List<Package> packages = new ArrayList<>();
                for (int index = 0; index < movies.size(); index++) {
                    packages.add(PackageUtil.BmovToPackage(movies.get(index)));
                }
                // Orders packages by ascending id; for ids 7, 3 and 5 the column shows 3, 5, 7.
                Collections.sort(packages, new Comparator<Package>() {
                    @Override
                    public int compare(Package p1, Package p2) {
                        if (p1.id > p2.id) {
                            return 1;
                        }
                        return -1;
                    }
                });
                return Observable.<List<Package>>just(packages);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Package>>() {
            @Override
            public void accept(List<Package> list) throws Exception {
                QHDMenuView.this.showFilmPackages(list);
            }
        }, errorHandler);
    }

    /**
     * Builds the series category column from the same parent and exclusion ids as the series
     * search, sorting by ascending id on the main thread before showing it.
     */
    private void getSeriesPackage() {
        this.currentDisposable = Observable.just(101L).flatMap(new Function<Long, Observable<List<B_ser>>>() {
            @Override
            public Observable<List<B_ser>> apply(Long parentId) throws Exception {
                DbManager.getInstance();
                return Observable.<List<B_ser>>just(DbManager.getSeriesByParents(parentId, 105L, 1385L));
            }
        }).flatMap(new Function<List<B_ser>, Observable<List<B_ser>>>() {
            @Override
            public Observable<List<B_ser>> apply(List<B_ser> seriesList) throws Exception {
                List<B_ser> filtered = new ArrayList<>();
                for (int index = 0; index < seriesList.size(); index++) {
                    if (seriesList.get(index).getId().longValue() != 105L && seriesList.get(index).getId().longValue() != 1385L) {
                        filtered.add(seriesList.get(index));
                    }
                }
                return Observable.<List<B_ser>>just(filtered);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
            }
        }).subscribe(new Consumer<List<B_ser>>() {
            @Override
            public void accept(List<B_ser> list) throws Exception {
                List<Package> packages = PackageUtil.BserListToPackage(list);
                Collections.sort(packages, new Comparator<Package>() {
                    @Override
                    public int compare(Package p1, Package p2) {
                        if (p1.id > p2.id) {
                            return 1;
                        }
                        return -1;
                    }
                });
                QHDMenuView.this.showSeriesPackages(packages);
            }
        }, errorHandler);
    }

    /**
     * Finds the saved channel by name, takes its package id and returns the position of the live
     * category with that id, or -1 when no name is saved, no channel matches or no category has
     * that id.
     */
    private int findLastPackIndex(List<B_iptv> list) {
        String lastChannel = Preferences.getString2("last_channel");
        LogUtil.logInfo("last channel " + lastChannel);
        if (!TextUtils.isEmpty(lastChannel)) {
            Channel channel = com.galtevel.player.session.DbManager.findChannelByName(lastChannel);
            if (channel != null) {
                long packId = channel.getPackId();
                for (int index = 0; index < list.size(); index++) {
                    if (packId == list.get(index).getId().longValue()) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Like the decode panel, added straight to menuStack so it takes part in focus moves between
     * columns.
     */
    private void addFontSettings() {
        FontSettingView fontSettingView = new FontSettingView(getContext());
        addView(fontSettingView);
        this.menuStack.add(fontSettingView);
    }

    private void addScreenSettings() {
        ScreenSettingView screenSettingView = new ScreenSettingView(getContext());
        addView(screenSettingView);
        this.menuStack.add(screenSettingView);
    }

    /**
     * Film category column; only type "1" packages load VOD entries, and any other type just
     * clears the columns to the right.
     */
    private void showFilmPackages(final List<Package> list) {
        final PackageListView packageListView = new PackageListView(getContext());
        packageListView.setPackage(list);
        addMenuLevel(packageListView);
        packageListView.setOnAction(new PackageListView.OnItemActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemChange(int position) {
                QHDMenuView host = QHDMenuView.this;
                host.popMenuTo(host.menuStack.indexOf(packageListView));
                Package pack = list.get(position);
                if ("1".equals(pack.type)) {
                    QHDMenuView.this.loadVodChannels(pack.id);
                }
            }

            @Override
            public void onItemClick(int position) {
                QHDMenuView host = QHDMenuView.this;
                host.popMenuTo(host.menuStack.indexOf(packageListView));
                Package pack = list.get(position);
                if ("1".equals(pack.type)) {
                    QHDMenuView.this.loadVodChannels(pack.id);
                }
            }
        });
    }

    /**
     * Settings column with nine fixed entries at positions 0 to 8; selecting pops back to this
     * column and opens a detail view for positions 0, 1, 2, 5, 6, 7 and 8, while positions 3 and 4
     * act only through onItemAlternate.
     */
    private void showSettingsMenu() {
        final MenuView menuView = new MenuView(getContext());
        List<Menu> menus = new ArrayList<>();
        menus.add(buildMenu(R.string.software_update, R.drawable.ic_update_n, R.drawable.ic_update_s, R.drawable.ic_update_f));
        menus.add(buildMenu(R.string.days_remaining, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_s, R.drawable.ic_days_remaining_f));
        menus.add(buildMenu(R.string.use_tutorial, R.drawable.ic_use_tutorial_n, R.drawable.ic_use_tutorial_s, R.drawable.ic_use_tutorial_f));
        menus.add(buildMenu(R.string.refresh_channel, R.drawable.ic_refresh_n, R.drawable.ic_refresh_s, R.drawable.ic_refresh_f));
        menus.add(buildMenu(R.string.factory_reset, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_s));
        menus.add(buildMenu(R.string.auto_start, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_f));
        menus.add(buildMenu(R.string.decode, R.drawable.ic_decode_n, R.drawable.ic_decode_n, R.drawable.ic_decode_f));
        menus.add(buildMenu(R.string.font_size, R.drawable.ic_decode_n, R.drawable.ic_decode_n, R.drawable.ic_decode_f));
        menus.add(buildMenu(R.string.screen_size, R.drawable.ic_decode_n, R.drawable.ic_decode_n, R.drawable.ic_decode_f));
        menuView.setMenus(menus, true);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        addMenuLevel(menuView);
        menuView.setMenuListener(new MenuView.OnMenuItemListener() {
            @Override
            public void onItemSelected(int position) {
                QHDMenuView.this.popMenuTo(QHDMenuView.this.menuStack.indexOf(menuView));
                if (position == 0) {
                    QHDMenuView.this.showSoftwareUpdate();
                } else if (position == 1) {
                    QHDMenuView.this.showDaysRemaining();
                } else if (position != 2) {
                    if (position == 5) {
                        QHDMenuView.this.addAutoStartView();
                    } else if (position == 6) {
                        QHDMenuView.this.addDecodeSettings();
                    } else if (position == 7) {
                        QHDMenuView.this.addFontSettings();
                    } else if (position == 8) {
                        QHDMenuView.this.addScreenSettings();
                    }
                } else {
                    QHDMenuView.this.addBlankView();
                }
            }

            @Override
            public void onItemAlternate(int position) {
                // Position 4 hides the menu and asks for a factory reset; position 3 opens the
                // channel request screen and finishes the host if it is an Activity.
                if (position == 4) {
                    QHDMenuView.this.setVisibility(GONE);
                    QHDMenuView.this.showResetDialog();
                }
                if (position == 3) {
                    QHDMenuView.this.setVisibility(GONE);
                    Intent intent = new Intent(QHDMenuView.this.getContext(), RequestNewChannelActivity.class);
                    QHDMenuView.this.getContext().startActivity(intent);
                    if (QHDMenuView.this.getContext() instanceof Activity) {
                        ((Activity) QHDMenuView.this.getContext()).finish();
                    }
                }
            }
        });
    }

    /**
     * Series category column; type "2" entries load their child series as packages, other types
     * only clear the columns to the right.
     */
    private void showSeriesPackages(final List<Package> list) {
        final PackageListView packageListView = new PackageListView(getContext());
        packageListView.setPackage(list);
        addMenuLevel(packageListView);
        packageListView.setOnAction(new PackageListView.OnItemActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemChange(int position) {
                QHDMenuView host = QHDMenuView.this;
                host.popMenuTo(host.menuStack.indexOf(packageListView));
                Package pack = list.get(position);
                if ("2".equals(pack.type)) {
                    QHDMenuView.this.loadPackages(pack.id);
                }
            }

            @Override
            public void onItemClick(int position) {
                QHDMenuView host = QHDMenuView.this;
                host.popMenuTo(host.menuStack.indexOf(packageListView));
                Package pack = list.get(position);
                if ("2".equals(pack.type)) {
                    QHDMenuView.this.loadPackages(pack.id);
                }
            }
        });
    }

    /**
     * The update panel is added at once and filled in when the version check delivers; until then
     * it shows whatever the view has by default.
     */
    private void showSoftwareUpdate() {
        final SoftwareUpdateView softwareUpdateView = new SoftwareUpdateView(getContext());
        this.currentDisposable = ApiRepository.checkVersion().subscribe(new Consumer<VersionInfo>() {
            @Override
            public void accept(VersionInfo versionInfo) {
                softwareUpdateView.setInfo(versionInfo);
            }
        }, errorHandler);
        softwareUpdateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        softwareUpdateView.getBtn().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int code, KeyEvent keyEvent) {
                // Left and up return focus to the last stacked column on key down, and both the
                // down and up events are consumed so focus never moves out through normal
                // navigation.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        QHDMenuView.this.menuStack.get(QHDMenuView.this.menuStack.size() - 1).restoreFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        addView(softwareUpdateView);
    }

    /**
     * Column of series packages: a click opens the package's episodes, a selection wraps the
     * package in a new ChannelContainer for the favorite/lock dialog, and onItemChange does
     * nothing.
     */
    private void showPackagesMenu(final List<Package> list) {
        final PackageListView packageListView = new PackageListView(getContext());
        list.toString();
        packageListView.setPackage(list);
        addMenuLevel(packageListView);
        packageListView.setOnAction(new PackageListView.OnItemActionListener() {
            @Override
            public void onItemSelected(int position) {
                Package pack = list.get(position);
                QHDMenuView.this.setVisibility(GONE);
                QHDMenuView.this.showFavoriteLockDialog(new ChannelContainer(pack), packageListView);
            }

            @Override
            public void onItemClick(int position) {
                QHDMenuView.this.openPackage(list.get(position));
            }

            @Override
            public void onItemChange(int position) {
            }
        });
    }

    /**
     * Empty panel shown for settings position 2; as a plain child it is removed by the next
     * popMenuTo.
     */
    private void addBlankView() {
        FrameLayout blankView = new BlankView(getContext());
        blankView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(blankView);
    }

    // Hides the menu after 35 seconds without input
    private void resetHideTimer() {
        this.hideHandler.postDelayedTask(new Runnable() {
            @Override
            public void run() {
                QHDMenuView.this.setVisibility(GONE);
            }
        }, 35000L);
    }

    /**
     * Starts the login screen and finishes the host only when the context is an Activity; any
     * other context keeps running behind it.
     */
    private void goToLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Reads all live categories on an io thread and shows them as a new column; reached through
     * onDelayTick from the main menu, a type "2" category and showMenu.
     */
    private void loadIptvPackages() {
        this.currentDisposable = Observable.just("1").flatMap(new Function<String, Observable<List<B_iptv>>>() {
            @Override
            public Observable<List<B_iptv>> apply(String type) throws Exception {
                return Observable.<List<B_iptv>>just(DbManager.getIptvCategories());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<B_iptv>>() {
            @Override
            public void accept(List<B_iptv> list) throws Exception {
                QHDMenuView.this.showIptvPackages(list);
            }
        }, errorHandler);
    }

    /**
     * Builds the root column with six entries at positions 0 to 5; every selection first drops all
     * columns to its right, then starts the loader for that entry.
     */
    private void showMainMenu() {
        List<Menu> menus = new ArrayList<>();
        menus.add(buildMenu(R.string.live_channels, R.drawable.ic_all_channels_n, R.drawable.ic_all_channels_s, R.drawable.ic_all_channels_f));
        menus.add(buildMenu(R.string.vod_series, R.drawable.ic_series_n, R.drawable.ic_series_s, R.drawable.ic_series_f));
        menus.add(buildMenu(R.string.vod_films, R.drawable.ic_film_n, R.drawable.ic_film_s, R.drawable.ic_film_f));
        menus.add(buildMenu(R.string.regular_channels, R.drawable.ic_regular_channels_n, R.drawable.ic_regular_channels_s, R.drawable.ic_regular_channels_f));
        menus.add(buildMenu(R.string.favorite, R.drawable.ic_favorite_n, R.drawable.ic_favorite_s, R.drawable.ic_favorite_f));
        menus.add(buildMenu(R.string.menu_settings, R.drawable.ic_settings_n, R.drawable.ic_settings_s, R.drawable.ic_settings_f));
        final MenuViewNew menuViewNew = new MenuViewNew(getContext());
        menuViewNew.menuView.setMenus(menus, false);
        menuViewNew.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        addMenuLevel(menuViewNew);
        menuViewNew.menuView.setMenuListener(new MenuView.OnMenuItemListener() {
            @Override
            public void onItemSelected(int position) {
                QHDMenuView.this.popMenuTo(0);
                if (position == 0) {
                    QHDMenuView.this.onDelayTick(-1L);
                } else if (position == 1) {
                    QHDMenuView.this.getSeriesPackage();
                } else if (position == 2) {
                    QHDMenuView.this.getFilmPackage();
                } else if (position == 3) {
                    QHDMenuView.this.showRegularChannels();
                } else if (position == 4) {
                    QHDMenuView.this.showFavorites();
                } else if (position == 5) {
                    QHDMenuView.this.showSettingsMenu();
                }
            }

            @Override
            public void onItemAlternate(int position) {
            }
        });
        menuViewNew.setOnSearchListener(new MenuViewNew.OnSearchListener() {
            @Override
            public void onSearchCancel() {
                QHDMenuView.this.popMenuTo(0);
            }

            @Override
            public void onSearchSubmit(String query) {
                QHDMenuView.this.popMenuTo(0);
                // After collapsing to the main menu, a null, empty or one-character query stops
                // here; "a" is ignored while "ab" starts the search.
                if (TextUtils.isEmpty(query) || query.length() <= 1) {
                    return;
                }
                QHDMenuView.this.searchChannels(query);
            }
        });
    }

    /**
     * Horizontal orientation puts each new column to the right of the last one.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        showMainMenu();
    }

    /**
     * Confirmation dialog: yes resets the database, sets the active state to "0", shows the result
     * view and closes after 2000 ms; no closes at once, and other ids do nothing.
     */
    private void showResetDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reset);
        final View yesButton = dialog.findViewById(R.id.btn_yes);
        final View noButton = dialog.findViewById(R.id.btn_no);
        final View contentView = dialog.findViewById(R.id.fl_content);
        final View resultView = dialog.findViewById(R.id.fl_result);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id != R.id.btn_no) {
                    if (id == R.id.btn_yes) {
                        com.galtevel.player.session.DbManager.resetDatabase();
                        Preferences.putString2(PrefKeys.ACTIVE_STATE, "0");
                        contentView.setVisibility(GONE);
                        resultView.setVisibility(VISIBLE);
                        QHDMenuView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000L);
                        return;
                    }
                    return;
                }
                dialog.dismiss();
            }
        };
        noButton.setOnClickListener(onClickListener);
        yesButton.setOnClickListener(onClickListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only a confirmed reset leaves the result view visible, so dismissing after no or
                // back stays in place, while the timed dismiss after yes opens the login screen.
                if (resultView.getVisibility() == VISIBLE) {
                    QHDMenuView.this.goToLogin();
                }
            }
        });
        dialog.show();
    }

    private void showFavorites() {
        showContainerMenu(com.galtevel.player.util.DbManager.getFavoriteChannelContainers());
    }

    private void showRegularChannels() {
        showIptvChannelMenu(com.galtevel.player.util.DbManager.getMostOpenedChannels());
    }

    /**
     * Passes the icons in the order given; every call here passes three drawables.
     */
    public Menu buildMenu(int titleRes, int... icons) {
        return new Menu(getResources().getString(titleRes), icons);
    }

    /**
     * Cancels the pending auto-hide before hiding, so a later timer cannot act on a menu that was
     * shown again.
     */
    public void hide() {
        hideHandler.cancelPending();
        setVisibility(View.GONE);
    }

    /**
     * number is 1-based; with ten channels, 3 plays index 2, while 0, negative numbers, 11 and a
     * null list do nothing.
     */
    public void playChannelAt(int number) {
        List<C_iptv> list = this.currentChannels;
        if (list == null || number <= 0 || number > list.size()) {
            return;
        }
        playIptvChannel(this.currentChannels.get(number - 1), this.currentChannels);
    }

    public void setPlaylist(C_iptv current, List<C_iptv> currentChannels) {
        this.currentChannel = current;
        this.currentChannels = currentChannels;
    }

    /**
     * Steps forward and wraps; with five channels, index 4 goes to index 0. A null list or
     * channel, or a channel no longer found by indexOf, does nothing.
     */
    public void playNext() {
        List<C_iptv> list = this.currentChannels;
        if (list == null || this.currentChannel == null) {
            return;
        }
        int indexOf = list.indexOf(this.currentChannel);
        if (indexOf == -1) {
            return;
        }
        playIptvChannel(indexOf < this.currentChannels.size() - 1 ? this.currentChannels.get(indexOf + 1) : this.currentChannels.get(0), this.currentChannels);
    }

    /**
     * Steps backward and wraps; with five channels, index 0 goes to index 4.
     */
    public void playPrevious() {
        List<C_iptv> list = this.currentChannels;
        if (list == null || this.currentChannel == null) {
            return;
        }
        int indexOf = list.indexOf(this.currentChannel);
        if (indexOf == -1) {
            return;
        }
        playIptvChannel(indexOf > 0 ? this.currentChannels.get(indexOf - 1) : this.currentChannels.get(currentChannels.size() - 1), this.currentChannels);
    }

    /**
     * Shows the menu and starts the auto-hide; menuStack.get(0) relies on the main menu added by
     * the constructor.
     */
    public void showMenu() {
        setVisibility(VISIBLE);
        resetHideTimer();
        LogUtil.logInfo("current contain size :" + this.menuStack.size());
        if (this.menuStack.size() <= 1) {
            this.menuStack.get(0).getFocus();
            return;
        }
        MenuPanel menuPanel = this.menuStack.get(0);
        if (menuPanel instanceof MenuViewNew) {
            // With live channels selected in the main menu, the live columns are dropped and
            // reloaded so the last played channel is preselected; the reload finishes later, so
            // the focus call below lands on the main menu, the only column left at that moment.
            if (((MenuViewNew) menuPanel).getSelection() == 0) {
                popMenuTo(0);
                onDelayTick(-1L);
                List<MenuPanel> list = this.menuStack;
                list.get(list.size() - 1).getFocus();
                return;
            }
        }
        List<MenuPanel> stack = this.menuStack;
        stack.get(stack.size() - 1).getFocus();
    }

    /**
     * Every event first passes handleKey for the auto-hide; only key-down events of left, right,
     * back and down are handled here, and the meaning of left and right is mirrored between TV and
     * other devices.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        handleKey(keyEvent);
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (DeviceUtil.isTvDevice(getContext())) {
                    View focusedChild = getFocusedChild();
                    if (focusedChild != null && (focusedChild instanceof MenuPanel)) {
                        MenuPanel menuPanel = (MenuPanel) focusedChild;
                        menuPanel.releaseFocus();
                        int index = this.menuStack.indexOf(menuPanel);
                        // On TV, left moves focus to the previous column and drops every column
                        // after the one that had focus; at index 0 focus is released and the key
                        // is still consumed.
                        if (index > 0) {
                            this.menuStack.get(index - 1).restoreFocus();
                            popMenuTo(index);
                        }
                        return true;
                    }
                } else {
                    View focusedChild = getFocusedChild();
                    if (focusedChild != null && (focusedChild instanceof MenuPanel)) {
                        int index = this.menuStack.indexOf(focusedChild);
                        // Non-TV left moves focus one column to the right when one exists;
                        // otherwise the event goes on to the children.
                        if (index >= 0 && index < this.menuStack.size() - 1) {
                            this.menuStack.get(index + 1).getFocus();
                            return true;
                        }
                    }
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (DeviceUtil.isTvDevice(getContext())) {
                    View focusedChild = getFocusedChild();
                    if (focusedChild != null && (focusedChild instanceof MenuPanel)) {
                        int index = this.menuStack.indexOf(focusedChild);
                        if (index >= 0 && index < this.menuStack.size() - 1) {
                            this.menuStack.get(index + 1).getFocus();
                            return true;
                        }
                    }
                } else {
                    View focusedChild = getFocusedChild();
                    if (focusedChild != null && (focusedChild instanceof MenuPanel)) {
                        MenuPanel menuPanel = (MenuPanel) focusedChild;
                        menuPanel.releaseFocus();
                        int index = this.menuStack.indexOf(menuPanel);
                        if (index > 0) {
                            this.menuStack.get(index - 1).restoreFocus();
                            popMenuTo(index);
                        }
                        return true;
                    }
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back always hides the menu here and is consumed, so children never see it.
                setVisibility(GONE);
                return true;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focusedChild = getFocusedChild();
                // Down is consumed while the decode panel's softDecode control has focus, keeping
                // focus from moving below it.
                if ((focusedChild instanceof DecodeSettingView) && ((DecodeSettingView) focusedChild).softDecode.isFocused()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Disposes only the load stored last, so a result arriving after detach cannot build columns
     * on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Disposable disposable = this.currentDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Any touch passing through restarts the auto-hide; the super result is returned so children
     * still receive the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        resetHideTimer();
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setOnAction(PlayerListener playerListener) {
        this.listener = playerListener;
    }

    /**
     * Callbacks for the host: onBackRequested comes from cancelling a favorite/lock dialog,
     * onChannelPlay from live playback, and onVodPlay with fromInfoView true from the info dialog
     * and false from the episode list.
     */
    public interface PlayerListener {
        void onBackRequested();

        void onChannelPlay(C_iptv channel);

        void onVodPlay(VodChannel vodChannel, boolean fromInfoView);
    }
}
