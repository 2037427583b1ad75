/*
 * Shows a series title above two side-by-side lists: one row per season and the episode names of
 * the chosen season. setData labels the seasons by position and opens the first; showSeason
 * refills the name list behind the episode adapter; season remembers which list an episode click
 * indexes into. A clicked episode reaches the listener as its VodChannel.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.player.model.Package;
import com.galtevel.player.model.VodChannel;
import com.galtevel.playerqur.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A series: its seasons (one per episode list) beside the episodes of the selected season; a
 * clicked episode is reported by onVodSelected.
 */
public class VodSeriesNewView extends LinearLayout {
    private final TextView title;
    private final ListView seasons;
    private final List<String> episodeNames = new ArrayList<>();
    private final ArrayAdapter<String> episodeAdapter;
    /**
     * Outer index is the season, inner index the episode; setData replaces it with the caller's
     * list.
     */
    private List<List<VodChannel>> episodes = new ArrayList<>();
    private int season;
    private OnVodSelectListener listener;

    public VodSeriesNewView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.menu_bg);
        title = new TextView(context);
        title.setTextSize(24);
        addView(title);
        LinearLayout lists = new LinearLayout(context);
        int width = getResources().getDimensionPixelSize(R.dimen.menu_width);
        int height = getResources().getDimensionPixelSize(R.dimen.series_list_height);
        seasons = new ListView(context);
        // Moving onto a season and clicking it both show that season, so the episodes follow the
        // highlight.
        seasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showSeason(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        seasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSeason(position);
            }
        });
        // Both lists get the menu width and the series list height; the outer LinearLayout keeps
        // its default horizontal orientation, so they sit side by side.
        lists.addView(seasons, width, height);
        ListView episodeList = new ListView(context);
        episodeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, episodeNames);
        episodeList.setAdapter(episodeAdapter);
        episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Uses the season shown last, so the clicked row maps to the episode with the
                    // same index in that season's list.
                    listener.onVodSelected(episodes.get(season).get(position));
                }
            }
        });
        lists.addView(episodeList, width, height);
        addView(lists);
    }

    public void setData(List<List<VodChannel>> episodes, Package pack) {
        this.episodes = episodes;
        title.setText(pack.name);
        List<String> seasonNames = new ArrayList<>();
        for (int index = 0; index < episodes.size(); index++) {
            seasonNames.add("Season " + (index + 1));
        }
        seasons.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, seasonNames));
        // The season list appears only with two or more seasons; e.g. three lists give "Season 1"
        // to "Season 3", a single list hides it.
        seasons.setVisibility(episodes.size() > 1 ? VISIBLE : GONE);
        showSeason(0);
    }

    private void showSeason(int index) {
        season = index;
        episodeNames.clear();
        // An index past the end, such as season 0 of an empty series, leaves the episode list
        // empty.
        if (index < episodes.size()) {
            for (VodChannel episode : episodes.get(index)) {
                episodeNames.add(episode.name);
            }
        }
        // The adapter wraps episodeNames itself, so refilling that list and notifying is enough to
        // redraw.
        episodeAdapter.notifyDataSetChanged();
    }

    public void setAction(OnVodSelectListener listener) {
        this.listener = listener;
    }

    public interface OnVodSelectListener {
        void onVodSelected(VodChannel vodChannel);
    }
}
