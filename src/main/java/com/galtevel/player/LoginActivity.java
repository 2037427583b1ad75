/*
 * Runs the activation-code login screen. login() accepts a code only after the statement box has
 * been accepted and the code is all digits. checkCodeType then asks the server what kind of code
 * it is; if that request fails, checkIpWithFallbackDomain tries the other hosts one at a time. A
 * type "001" answer goes to saveIpEntry, which stores the returned settings in Preferences and
 * calls verifyQhdAccount. That step (or its single retry) ends in onQhdExpired, which opens
 * RequestNewChannelActivity; in fetchNewCode, which reruns login() with a new code; or in a toast.
 * Every request stores its subscription in the one shared disposable field.
 */
package com.galtevel.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevel.player.DB.JsonRootBean;
import com.galtevel.player.DB.QhdLogBean;
import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.config.PrefKeys;
import com.galtevel.player.model.IPEntry;
import com.galtevel.player.model.NewCodeEntry;
import com.galtevel.player.session.CryptoUtil;
import com.galtevel.player.session.DbManager;
import com.galtevel.player.session.DeviceUtil;
import com.galtevel.player.session.DensityUtil;
import com.galtevel.player.session.LogUtil;
import com.galtevel.player.session.Preferences;
import com.galtevel.playerqur.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends BaseActivity {
    /**
     * Main spinner. Its visibility also controls the login button padding, and while it shows,
     * onKeyDown swallows every key.
     */
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * This class only ever hides this bar, in hideLoading; it never shows it.
     */
    @BindView(R.id.pb_free)
    ProgressBar freePb;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.statement_check)
    AppCompatCheckBox statementCheck;
    @BindView(R.id.statement)
    TextView statementTV;


    @BindView(R.id.edit_code)
    EditText etCode;
    /**
     * Holds only the latest request, because each step of the chain overwrites it. onStop disposes
     * whichever request is current at that moment.
     */
    private Disposable disposable;

    /**
     * finish() takes the login screen off the back stack, so pressing back in the next screen does
     * not return here.
     */
    private void openRequestChannel(){
        Intent intent = new Intent(this,RequestNewChannelActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the user info from the code, authenticates, and branches on element 0 of the
     * decrypted data list. Status "001" goes to onQhdExpired with the server msg. Status "000"
     * with msg "Expired account" goes to fetchNewCode. Anything else shows a toast. Any failure,
     * whether in the network call or in parsing, hands over to verifyQhdAccountWithRetry.
     */
    private void verifyQhdAccount(final IPEntry ipEntry, final String code) {
        disposable = ApiRepository.authenticate(DbManager.createUserInfo(code)).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody response) throws IOException {
                // The body is encrypted text, so it is decrypted before Gson sees it. The body can
                // be read only once, through response.string().
                String decryptedTxt = CryptoUtil.decrypt(response.string());
                JsonRootBean bean = new Gson().fromJson(decryptedTxt, new TypeToken<JsonRootBean<List<QhdLogBean>>>() {
                }.getType());
                if ("001".equals(((List<QhdLogBean>) bean.getData()).get(0).status)) {
                    onQhdExpired(code, ((List<QhdLogBean>) bean.getData()).get(0).msg);
                } else if (((List<QhdLogBean>) bean.getData()).get(0).status.equals("000") && ((List<QhdLogBean>) bean.getData()).get(0).msg.equals("Expired account")) {
                    fetchNewCode(code);
                } else {
                    // Example: status "888" shows invalid_account; "002", or "000" with any msg
                    // other than "Expired account", shows code_error.
                    showError((((List<QhdLogBean>) bean.getData()).get(0).getStatus().equals("888")) ? LoginActivity.this.getString(R.string.invalid_account) : LoginActivity.this.getString(R.string.code_error));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                LogUtil.logError(e, "请求失败，再次请求。");
                // There is exactly one retry. It uses refreshIpEntryAuth, and that method's own
                // error handler never calls back here, so the chain cannot loop.
                verifyQhdAccountWithRetry(code);
            }
        });
    }

    /**
     * login() has already shown the spinner; calling showLoading again only sets the same
     * visibility and padding a second time.
     */
    private void checkCodeType(final String code) {
        showLoading();
        LogUtil.logDebug("检查code类型：" + code);
        disposable = ApiRepository.checkCode(code).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody response) throws Exception {
                String decryptedTxt = CryptoUtil.decrypt(response.string());
                IPEntry ipEntry = new Gson().fromJson(decryptedTxt, new TypeToken<IPEntry>() {
                }.getType());
                if (ipEntry != null) {
                    LogUtil.logDebug("ipEntry" + ipEntry.toString());
                    // Only type "001" moves on to saveIpEntry. Any other non-null entry gets the
                    // fixed agent message and stops.
                    if ("001".equals(ipEntry.type)) {
                        saveIpEntry(ipEntry, code);
                    } else {

                        showError("Please check your Input Code,Contact Your Agent!");
                    }
                } else {
                    showError(getString(R.string.code_error));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtil.logDebug("检查code类型出错了：" + e);
                LogUtil.logDebug("检查code出错尝试切换域名检查：" + e);
                // Any failure here, network or decryption, switches to the host-fallback path
                // instead of showing an error right away.
                checkIpWithFallbackDomain(code);

            }
        });
    }

    /**
     * The code and server message are saved before the screen changes. onCreate reads active_code
     * back to refill the input next time.
     */
    private void onQhdExpired(final String code, String msg) {
        LogUtil.logInfo("qhd expire msg:" + msg);
        hideLoading();
        Preferences.putString2("active_code",code);
        Preferences.putString2("active_msg",msg);
        openRequestChannel();
    }

    /**
     * The visibility checks make repeated calls harmless. Clearing the padding undoes the 50dp
     * inset that showLoading adds.
     */
    private void hideLoading() {
        if (pb.getVisibility() == View.VISIBLE) {
            pb.setVisibility(View.GONE);
            btnLogin.setPadding(0, 0, 0, 0);
        }
        if (freePb.getVisibility() == View.VISIBLE) {
            freePb.setVisibility(View.GONE);
        }
    }

    /**
     * Each non-empty field overwrites its preference key, and an empty or null field leaves the
     * old stored value alone. Some keys differ from the field names: city is stored as
     * countryCity, postcode as countryPostcode, and id and key as paypal_ID and paypal_key.
     */
    private void saveIpEntry(IPEntry ipEntry, String code) {
        if (ipEntry != null) {

            if (!TextUtils.isEmpty(ipEntry.countryCode)) {
                Preferences.putString2("countryCode", ipEntry.countryCode);
            }
            if (!TextUtils.isEmpty(ipEntry.countryName)) {
                Preferences.putString2("countryName", ipEntry.countryName);
            }
            if (!TextUtils.isEmpty(ipEntry.city)) {
                Preferences.putString2("countryCity", ipEntry.city);
            }
            if (!TextUtils.isEmpty(ipEntry.postcode)) {
                Preferences.putString2("countryPostcode", ipEntry.postcode);
            }
            if (!TextUtils.isEmpty(ipEntry.stats)) {
                Preferences.putString2("countryStats", ipEntry.stats);
            }

            if (!TextUtils.isEmpty(ipEntry.id)) {
                Preferences.putString2("paypal_ID", ipEntry.id);
            }

            if (!TextUtils.isEmpty(ipEntry.key)) {
                Preferences.putString2("paypal_key", ipEntry.key);
            }
            if (!TextUtils.isEmpty(ipEntry.RenewUrl)) {
                Preferences.putString2("RenewUrl", ipEntry.RenewUrl);
            }
            if (!TextUtils.isEmpty(ipEntry.PayUrl)) {
                Preferences.putString2("PayUrl", ipEntry.PayUrl);
            }
            if (!TextUtils.isEmpty(ipEntry.AuthUrl)) {
                Preferences.putString2("AuthUrl", ipEntry.AuthUrl);
            }
            if (!TextUtils.isEmpty(ipEntry.AuthUrl2)) {
                Preferences.putString2("AuthUrl2", ipEntry.AuthUrl2);
            }
            if (!TextUtils.isEmpty(ipEntry.AuthUrlnew)) {
                Preferences.putString2("AuthUrlnew", ipEntry.AuthUrlnew);
            }
             if (!TextUtils.isEmpty(ipEntry.LivechannelUrl)) {
                Preferences.putString2("LivechannelUrl", ipEntry.LivechannelUrl);
            }

            if (!TextUtils.isEmpty(ipEntry.VodChannelUrl)) {
                Preferences.putString2("VodChannelUrl", ipEntry.VodChannelUrl);
            }
            if (!TextUtils.isEmpty(ipEntry.UpdateUrl)) {
                Preferences.putString2("UpdateUrl", ipEntry.UpdateUrl);
            }


            // When called from the check-code callbacks, type is always "001", so this branch
            // runs. applyIpEntry is called before the account is verified.
            if (!TextUtils.isEmpty(ipEntry.type)) {
                ApiRepository.applyIpEntry(ipEntry);
                verifyQhdAccount(ipEntry, code);

            } else {
                // This ends the flow silently, with no toast, so the user sees only the spinner
                // disappear.
                hideLoading();
            }
        } else {
            hideLoading();
        }
    }

    /**
     * Status 1 puts the new code in the input and calls login() again. That repeats the statement
     * check and the whole server chain with the new code. Any other status, or any error, shows
     * code_error.
     */
    private void fetchNewCode(final String code) {
        disposable = ApiRepository.fetchNewCode(code).subscribe(new Consumer<NewCodeEntry>() {
            @Override
            public void accept(NewCodeEntry entry) throws Exception {
                if (entry.status == 1) {
                    etCode.setText(entry.new_code);
                    login();
                } else {
                    showError(getString(R.string.code_error));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                showError(getString(R.string.code_error));
            }
        });
    }

    /**
     * The checkbox state is saved as 1 or 0 under STATEMENT_CHECKED. login() reads that
     * preference, not the checkbox itself, so the saved value is the one that counts.
     */
    private void setupStatement() {
        statementTV.setText(getString(R.string.state_all, getString(R.string.app_name)));
        if (Preferences.getInt2(PrefKeys.STATEMENT_CHECKED, 0) == 1) {
            statementCheck.setChecked(true);
        } else {
            statementCheck.setChecked(false);
        }
        statementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.putInt2(PrefKeys.STATEMENT_CHECKED, isChecked ? 1 : 0);

            }
        });
        // Focus gets its own background because a D-pad or remote shows no touch feedback. Losing
        // focus clears the background to null.
        statementCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    statementCheck.setBackgroundResource(R.drawable.btn_bg_selected_box);
                } else {
                    ViewCompat.setBackground(statementCheck, null);
                }
            }
        });
    }

    /**
     * Every error path goes through here, so a failed request always hides the spinner. An empty
     * or null message becomes "Login failed".
     */
    private void showError(String err) {
        hideLoading();
        if (TextUtils.isEmpty(err)) {
            err = "Login failed";
        }
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds 50dp of padding on the left, or on the right in RTL layouts. hideLoading resets it to
     * zero.
     */
    private void showLoading() {
        pb.setVisibility(View.VISIBLE);
        if (DeviceUtil.isRtl(getApplicationContext())) {
            btnLogin.setPadding(0, 0, DensityUtil.dpToPx(50.0F), 0);
        } else {
            btnLogin.setPadding(DensityUtil.dpToPx(50.0F), 0, 0, 0);
        }
    }

    /**
     * Also clears the stored active_code, so the next onCreate leaves the input empty.
     */
    @OnClick(R.id.btn_reset)
    public void reset() {
        etCode.setText("");
        Preferences.putString2("active_code", "");
    }

    /**
     * The order of checks is: statement accepted, then input not empty, then digits only. Empty
     * input returns with no message at all. Lowercasing with Locale.US changes no digits; it
     * affects only input that will fail isNumeric anyway.
     */
    @OnClick(R.id.btn_login)
    public void login() {
        if (Preferences.getInt2(PrefKeys.STATEMENT_CHECKED, 0) != 1) {
            Toast.makeText(this,R.string.statent_alter,Toast.LENGTH_SHORT).show();
            return;
        }
        String num =  etCode.getText().toString().toLowerCase(Locale.US);
        if (!TextUtils.isEmpty(num)){
            if (!isNumeric(num)){
                showError("Please enter numbers!");
            }else{
                showLoading();
               checkCodeType(num);
            }
        }
    }

    /**
     * Scans from the last character backwards and stops at the first non-digit. For example, "12a"
     * returns false at 'a'. An empty string returns true because the loop never runs.
     * Character.isDigit also accepts non-ASCII Unicode digits.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        final String code = Preferences.getString2("active_code");
        if (!TextUtils.isEmpty(code)) {
            etCode.setText(code);
        }
        setupStatement();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a request is running, every key is swallowed, back included, so the user cannot
        // leave mid-request.
        if (pb.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing stops the current request's callbacks from running. The spinner is hidden here
        // because no callback will hide it any more.
        if (disposable != null) {
            disposable.dispose();
            hideLoading();
        }
    }

    // 再次请求
    private void verifyQhdAccountWithRetry(final String code) {
        // Same status handling as verifyQhdAccount, but through refreshIpEntryAuth. A timeout here
        // is treated like an expired account and sends an empty message. EOFException shows
        // code_error; any other error shows check_network.
        disposable = ApiRepository.refreshIpEntryAuth(DbManager.createUserInfo(code)).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody response) throws IOException {
                String decryptedTxt = CryptoUtil.decrypt(response.string());
                JsonRootBean bean = new Gson().fromJson(decryptedTxt, new TypeToken<JsonRootBean<List<QhdLogBean>>>() {
                }.getType());
                if ("001".equals(((List<QhdLogBean>) bean.getData()).get(0).status)) {
                    onQhdExpired(code, ((List<QhdLogBean>) bean.getData()).get(0).msg);
                } else if (((List<QhdLogBean>) bean.getData()).get(0).status.equals("000") && ((List<QhdLogBean>) bean.getData()).get(0).msg.equals("Expired account")) {
                    fetchNewCode(code);
                } else {
                    showError((((List<QhdLogBean>) bean.getData()).get(0).getStatus().equals("888")) ? LoginActivity.this.getString(R.string.invalid_account) : LoginActivity.this.getString(R.string.code_error));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                LogUtil.logError(e, "");
                if (e instanceof SocketTimeoutException) {
                    onQhdExpired(code, "");
                } else {
                    showError(e instanceof EOFException ? getString(R.string.code_error) : getString(R.string.check_network));
                }
            }
        });
    }

    /**
     * 检查code出错尝试切换域名检查
     */
    private void checkIpWithFallbackDomain(final String code) {
        // This method calls itself on every error until MApplication.getBaseUrls() is empty.
        // switchIpService removes the host it moves to, so each host is tried once.
        ApiRepository.switchIpService();
        // Sends the same check-code request with the same response handling as checkCodeType, but
        // to the host chosen by switchIpService.
        disposable = ApiRepository.checkCode(code).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody response) throws Exception {
                String decryptedTxt = CryptoUtil.decrypt(response.string());
                IPEntry ipEntry = new Gson().fromJson(decryptedTxt, new TypeToken<IPEntry>() {
                }.getType());
                if (ipEntry != null) {
                    LogUtil.logDebug("ipEntry" + ipEntry.toString());
                    if ("001".equals(ipEntry.type)) {
                        saveIpEntry(ipEntry, code);
                    } else {
                        showError("Please check your Input Code,Contact Your Agent!");
                    }
                } else {
                    showError(getString(R.string.code_error));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtil.logDebug("检查code出错尝试切换域名检查：" + e);
                if (MApplication.getBaseUrls().size() == 0 || MApplication.getBaseUrls().isEmpty()) {//地址抢不到则提示 并结束递归
                    // With no hosts left, the recursion stops and the only feedback is the
                    // check_network toast.
                    showError(getString(R.string.check_network));
                } else {
                    checkIpWithFallbackDomain(code);
                }

            }
        });
    }

}
