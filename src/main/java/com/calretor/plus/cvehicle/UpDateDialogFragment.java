/*
 * Shows an app-update prompt built from a VersionUpdateBean passed in the arguments under
 * "update", and decides where a downloaded apk would be stored. onViewCreated binds the views,
 * makes the dialog non-cancelable and calls initView, which reads the bean and fills in the
 * release log and button labels. onStart then sizes the window and picks the target file, once per
 * instance. The confirm button opens a fixed web page, while cancel either exits the process or
 * dismisses, depending on whether the update is mandatory. loadApk reuses an existing file or
 * downloads one on a background task, then hands it to installApk.
 */
package com.calretor.plus.cvehicle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.baseapp.MyBaseApplication;
import com.calretor.plus.cvehicle.model.VersionUpdateBean;
import com.calretor.plus.cvehicle.utils.CheckUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class UpDateDialogFragment extends DialogFragment {

    @BindView(R.id.tv_cancle)
    TextView btnCancel;
    @BindView(R.id.tv_ok)
    TextView btnConfirm;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_content)
    TextView content;

    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Set on the first onStart that has a bean, so window sizing and file selection run only once
     * even though onStart repeats whenever the fragment restarts.
     */
    private boolean isShowPer;

    /**
     * Request code matched in onRequestPermissionsResult to choose the download directory.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    private VersionUpdateBean versionInfoBean;

    /**
     * Apk name built in onStart from the release's version name and code. openFileOutput also uses
     * it and resolves it against the app's private files directory.
     */
    private String fileName;

    /**
     * Download target. It stays null until onStart runs with a bean, and loadApk does nothing
     * while it is null.
     */
    private File file;

    /**
     * True when no SD card was found, which tells the download to write through openFileOutput
     * instead of a plain FileOutputStream.
     */
    private boolean isInteriorSdCardPrivate;

    @BindView(R.id.tvProgress)
    TextView tvProgress;

    /**
     * Formats the percentage with one decimal, e.g. 45.67 becomes "45.7".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##.0");

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_dialog_update, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to happen before initView, which writes to the bound views.
        ButterKnife.bind(this, view);

        // Blocks both back-press and outside-touch cancellation. The key listener below only
        // dismisses if the dialog is later made cancelable again.
        setCancelable(false);

        initView();
        // getDialog() is null when the fragment is embedded as a plain view rather than shown as a
        // dialog, so the listener is attached only when a dialog exists.
        if (null != getDialog()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Back is acted on only at key-up, so one press dismisses at most once.
                    // Returning false leaves the event unconsumed for the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (isCancelable()) {
                                dismiss();
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Depends on the bean read by initView, which runs earlier in onViewCreated; when the bean
        // is missing, file stays null.
        if (!isShowPer && (versionInfoBean != null)) {

            isShowPer = true;
            // The width is 90% of the stored screen width, e.g. 1080 px gives 972 px, and the
            // window's current height is kept.
            getDialog().getWindow().setLayout((int) (MyBaseApplication.ScreenWidth * 0.9), getDialog().getWindow().getAttributes().height);

            // E.g. version name 1.2.0 and code 5 give com.calretor.plus.cvehicle_1.2.0_5.apk, so
            // each release gets its own file and loadApk reuses an earlier download of the same
            // release.
            fileName = "com.calretor.plus.cvehicle" + "_" + versionInfoBean.getAppRelease().getVersionName() + "_" + versionInfoBean.getAppRelease().getVersionCode() + ".apk";

            // Public Downloads is used only when an SD card exists and the storage check passes.
            // With a card but no access, the app-specific external Downloads directory is used;
            // with no card, the internal files directory is used.
            if (CheckUtil.isExistSDcard() && CheckUtil.checkSDCardPower(getActivity())) {

                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

            } else if (CheckUtil.isExistSDcard()) {

                file = new File(MyBaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            } else {

                isInteriorSdCardPrivate = true;

                file = new File(getActivity().getFilesDir(), fileName);

            }

            // A directory under the apk's name would stop the file from being written and make
            // loadApk's existence check fail, so it is removed; File.delete only succeeds on an
            // empty directory.
            if (file != null && file.exists() && file.isDirectory()) {

                file.delete();
            }
        }


    }

    private void initView() {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        float scale = getResources().getDisplayMetrics().density;
        drawable.setCornerRadius((int) (4 * scale + 0.5f));

        // Precondition: the fragment must be created with an arguments Bundle holding the bean
        // under "update". Without a Bundle, getArguments() returns null and this line throws.
        versionInfoBean = ((VersionUpdateBean) getArguments().getSerializable("update"));

        if (versionInfoBean == null) {
            // With no bean, both buttons later do nothing, which leaves the non-cancelable dialog
            // open.
            Toast.makeText(getContext(), "没有更新信息", Toast.LENGTH_LONG).show();
        } else {

            btnConfirm.setTag(versionInfoBean.getAppRelease().getDownloadUrl());

            String releaseLog = versionInfoBean.getAppRelease().getReleaseLog();
            if (!StringUtil.isEmpty(releaseLog)) {
                // The log uses "==" as its line separator, e.g. "Fix A==Fix B" is shown as two
                // lines.
                content.setText(releaseLog.replace("==", "\n"));
            }

            // A mandatory update turns the cancel button into an exit button and keeps the dialog
            // non-cancelable.
            if (versionInfoBean.getAppRelease().isIsMustUpdate()) {
                btnCancel.setText("退出");
                setCancelable(false);
            } else {
                btnCancel.setText("取消");
            }

        }
    }

    @OnClick({R.id.tv_cancle,R.id.tv_ok})
    public void onClick(View v){

        switch (v.getId()){
            case R.id.tv_cancle: {

                // Both buttons ignore clicks when no bean was loaded.
                if (versionInfoBean != null) {

                    if (versionInfoBean.getAppRelease().isIsMustUpdate()) {

                        // The exit is delayed 800 ms so that the toast below can appear before the
                        // process ends.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                System.exit(0);
                            }
                        },800);

                        Toast.makeText(getContext(), "此版本需更新能后才能继续使用", Toast.LENGTH_LONG).show();

                    } else {

                        dismiss();

                    }
                }

                break;
            }
            case R.id.tv_ok: {

                if (versionInfoBean != null) {

                    // Opens the page in whichever app handles ACTION_VIEW. For a mandatory update
                    // the dialog stays up afterwards, because only the optional case dismisses it.
                    Uri uri = Uri.parse("https://www.pgyer.com/APP_SHORT_ID");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                    if (!versionInfoBean.getAppRelease().isIsMustUpdate()) {
                        dismiss();
                    }
                }

                break;
            }


            default:
                break;
        }

    }


    private void installApk(File apkFile) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getContext(), "com.calretor.plus.cvehicle.fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);

    }

    /**
     * Installs at once when this release's apk is already on disk as a file. Otherwise it
     * downloads urlStr into file and installs only after the download is confirmed. It does
     * nothing when onStart never chose a file.
     */
    public void loadApk(String urlStr) {
        if (file != null) {

            if (file.exists() && file.isFile()) {

                dismiss();
                installApk(file);

            } else {

                AsyncTask<String, Float, Boolean> asy = new AsyncTask<String, Float, Boolean>() {

                    @Override
                    protected Boolean doInBackground(String... params) {
                        URL url = null;
                        try {
                            url = new URL(params[0]);
                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                            InputStream inputStream = urlConnection.getInputStream();
                            FileOutputStream output = null;

                            // Both paths write to the same location as file, since openFileOutput
                            // and getFilesDir share the app's files directory. This is what lets
                            // the existence check after the loop find the private-storage
                            // download.
                            if (isInteriorSdCardPrivate) {

                                // the package installer must be able to read the apk from the private files dir
                                output = MyBaseApplication.getInstance().openFileOutput(fileName, Context.MODE_WORLD_READABLE);

                            } else {

                                output = new FileOutputStream(file);
                            }
                            int sumLength = 0;
                            // Progress is bytes read divided by the server's Content-Length, e.g.
                            // 512000 of 1024000 bytes gives 0.5.
                            int contentLength = urlConnection.getContentLength();
                            byte[] buffer = new byte[1024];
                            int length = -1;
                            // Reads in 1 KB chunks and publishes progress after every chunk.
                            while ((length = inputStream.read(buffer)) != -1) {
                                output.write(buffer, 0, length);
                                sumLength += length;
                                publishProgress(1f * sumLength / contentLength);
                            }
                            output.close();

                            inputStream.close();

                        } catch (IOException e) {

                            e.printStackTrace();

                            // Any I/O failure while connecting, reading or writing ends the task
                            // with false, which onPostExecute turns into a failure toast.
                            return false;
                        }

                        // Success is judged only by the file existing afterwards, not by the byte
                        // count matching the length.
                        if (file.exists() && file.isFile()) {

                            return true;

                        } else {

                            return false;
                        }

                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {

                        // Runs on the main thread, and the dialog is dismissed before either
                        // installing or reporting the failure.
                        dismiss();

                        if (aBoolean) {
                            installApk(file);
                        } else {
                            Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onProgressUpdate(Float... values) {
                        progress.setProgress(values[0].intValue());

                        // values[0] is the fraction of bytes read, and the label shows it times
                        // 100, e.g. 0.4567 becomes "45.7%".
                        tvProgress.setText(decimalFormat.format(values[0] * 100) + "%");
                    }
                };
                asy.execute(urlStr);
            }
        }
    }

    /**
     * Shows a confirm dialog with the given positive action. Its negative button switches the apk
     * target to the app-specific external Downloads directory.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {

        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        file = new File(MyBaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

                    }
                })
                .create()
                .show();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Granted selects public Downloads and denied selects
        // app-specific external Downloads; an empty result, as from an interrupted request, falls
        // back to public Downloads.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults != null && grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

                    } else {

                        file = new File(MyBaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                    }
                } else {

                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                    if (file == null) {

                        file = new File(MyBaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                    }

                }

                break;

            default:
                break;
        }
    }
}
