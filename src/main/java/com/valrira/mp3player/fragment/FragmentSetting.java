/*
 * A settings screen that loads saved playback and media preferences into switches, writes each
 * toggle back through the PrefersUtil singleton, and colours its labels from the current theme.
 * Two switches also start background tasks that walk the media search roots and rename marker
 * files, so that the system media scanner includes or skips those folders; the scan-dot switch
 * shows a scan dialog that its task closes when done. Share, feedback, about and vote rows launch
 * external activities through intents. onCreateView sets the order: bind views, fetch preferences,
 * fill the switches, then attach listeners.
 */
package com.valrira.mp3player.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseFragment;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.dialog.DialogScanFile;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.widget.provider.Provider;

import java.io.File;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentSetting#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentSetting extends BaseFragment {

    /**
     * Each switch mirrors one boolean preference; setupUI fills it before any listener is
     * attached, and its listener writes every change straight back.
     */
    @BindView(R.id.switchRememberBrightness)
    SwitchCompat switchRememberBrightness;
    @BindView(R.id.switchRememberAspect)
    SwitchCompat switchRememberAspect;
    @BindView(R.id.switchAutoNext)
    SwitchCompat switchAutoNext;
    @BindView(R.id.switchCompatNoMedia)
    SwitchCompat switchNoMedia;
    @BindView(R.id.switchCompatScanDot)
    SwitchCompat switchCompatScanDot;
    @BindView(R.id.switchResume)
    SwitchCompat switchResume;
    @BindView(R.id.switchRememberBackgroundPlay)
    SwitchCompat switchRememberBackgroundPlay;

    /**
     * Title labels for setting rows; initUiWithTheme gives them the theme's setting sub-text
     * colour.
     */
    @BindView(R.id.subTextBrightness)
    TextView subTextBrightness;
    @BindView(R.id.subTextRememberAspect)
    TextView subTextRememberAspect;

    /**
     * Description labels under each setting; initUiWithTheme gives them the theme's summary-text
     * colour.
     */
    @BindView(R.id.summaryTextRememberBrightness)
    TextView summaryTextRememberBrightness;
    @BindView(R.id.summaryTextRememberAspect)
    TextView summaryTextRememberAspect;
    @BindView(R.id.summaryTextAutoNext)
    TextView summaryTextAutoNext;
    @BindView(R.id.summaryTextNoMedia)
    TextView summaryTextNoMedia;
    @BindView(R.id.summaryTextNoMediaDots)
    TextView summaryTextNoMediaDots;
    @BindView(R.id.summaryTextResume)
    TextView summaryTextResume;
    @BindView(R.id.summaryTextRememberBackground)
    TextView summaryTextRememberBackground;

    @BindView(R.id.subTextAutoNext)
    TextView subTextAutoNext;
    @BindView(R.id.subTextNoMedia)
    TextView subTextNoMedia;
    @BindView(R.id.subTextNoMediaDots)
    TextView subTextNoMediaDots;
    @BindView(R.id.subTextResume)
    TextView subTextResume;
    @BindView(R.id.subTextRememberBackground)
    TextView subTextRememberBackground;

    /**
     * Label filled by setupUI with a formatted version string.
     */
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.btnShareApp)
    RelativeLayout btnShareApp;
    @BindView(R.id.btnFeedBack)
    RelativeLayout btnFeedBack;
    @BindView(R.id.btnAboutUs)
    TextView btnAboutUs;
    /**
     * The three section headers take the theme's primary colour instead of the sub-text colour.
     */
    @BindView(R.id.tvPlaybackMain)
    TextView tvPlaybackMain;
    @BindView(R.id.tvMediaMain)
    TextView tvMediaMain;
    @BindView(R.id.tvAboutMain)
    TextView tvAboutMain;
    @BindView(R.id.btnVoteApp)
    RelativeLayout btnVoteApp;
    @BindView(R.id.tvShareApp)
    TextView tvShareApp;
    @BindView(R.id.tvVoteApp)
    TextView tvVoteApp;
    @BindView(R.id.tvFeedBack)
    TextView tvFeedBack;
    @BindView(R.id.tvShareAppSummary)
    TextView tvShareAppSummary;
    @BindView(R.id.tvVoteAppSummary)
    TextView tvVoteAppSummary;
    @BindView(R.id.tvFeedBackSummary)
    TextView tvFeedBackSummary;

    /**
     * Bundle keys used by newInstance to write the two strings and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set in init before setupUI or any listener runs; every preference read and write on this
     * screen goes through it.
     */
    private PrefersUtil prefersUtil;

    public FragmentSetting() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentSetting.
     */
    public static FragmentSetting newInstance(String param1, String param2) {
        // The strings travel in the arguments bundle rather than a constructor, because the
        // framework rebuilds fragments through the empty constructor and hands back the same
        // arguments.
        FragmentSetting fragment = new FragmentSetting();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor, so both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void initUiWithTheme() {
        // Each colour is resolved separately as resource id from ColorManager for the current
        // theme id, then mContext from BaseFragment turns that id into a colour value; the same
        // lookup repeats for every label.
        tvMediaMain.setTextColor(ResourceManager.getColor(mContext, ColorManager.getPrimaryColor(PrefersThemeUtil.getInstance().getThemeId())));
        tvPlaybackMain.setTextColor(ResourceManager.getColor(mContext, ColorManager.getPrimaryColor(PrefersThemeUtil.getInstance().getThemeId())));
        tvAboutMain.setTextColor(ResourceManager.getColor(mContext, ColorManager.getPrimaryColor(PrefersThemeUtil.getInstance().getThemeId())));

        // Titles and the about-row labels share the sub-text colour, so a theme change affects all
        // these labels together.
        subTextNoMediaDots.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        subTextNoMedia.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        subTextBrightness.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        subTextRememberAspect.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        subTextAutoNext.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        subTextResume.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        subTextRememberBackground.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));

        tvShareApp.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        tvVoteApp.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        tvFeedBack.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        btnAboutUs.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));
        tvVersion.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSubText(PrefersThemeUtil.getInstance().getThemeId())));

        // Summary lines get a third colour, keeping three levels: headers, titles and
        // descriptions.
        summaryTextNoMediaDots.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
        summaryTextNoMedia.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
        summaryTextRememberBrightness.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
        summaryTextRememberAspect.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
        summaryTextAutoNext.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
        summaryTextResume.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
        summaryTextRememberBackground.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));

        tvShareAppSummary.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
        tvVoteAppSummary.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
        tvFeedBackSummary.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorSettingSummaryText(PrefersThemeUtil.getInstance().getThemeId())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fm_setting, container, false);
        // Binding must come first, because every @BindView field is null until ButterKnife fills
        // it from the inflated root.
        ButterKnife.bind(this, root);
        init();
        // setupUI must run before handlerEvent: setChecked fires an attached change listener, so
        // the reverse order would rewrite each preference and start rename tasks merely by opening
        // the screen.
        setupUI();
        handlerEvent();
        return root;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }

    private void init() {
        prefersUtil = PrefersUtil.getInstance();
    }

    private void setupUI() {
        // The scan-dot switch is filled from getShowHiddenFolderDot and the no-media switch from
        // getShowHiddenFolder; these preferences decide the isHiddenDots and isHidden arguments
        // used later.
        switchCompatScanDot.setChecked(prefersUtil.getShowHiddenFolderDot());
        switchNoMedia.setChecked(prefersUtil.getShowHiddenFolder());
        switchRememberBrightness.setChecked(prefersUtil.getRememberBrightness());
        switchRememberAspect.setChecked(prefersUtil.getRememberAspect());
        switchAutoNext.setChecked(prefersUtil.getRememberAutoPlayNext());
        switchRememberBackgroundPlay.setChecked(prefersUtil.getRememberBackgroundPlay());
        switchResume.setChecked(prefersUtil.getRememberResume());
        // The string is passed as the format argument of the version resource, so that resource
        // must hold one placeholder for it.
        tvVersion.setText(getResources().getString(R.string.setting_about_version, "1.0.4"));
    }

    private void handlerEvent() {
        // Saves the new value first, then shows the scan dialog, then starts a recursive rename
        // task; that task's onPostExecute closes the dialog.
        switchCompatScanDot.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefersUtil.setShowHiddenFolderDot(true);
                DialogScanFile.show(getActivity());
                // A new task object is made each time because an AsyncTask instance can be
                // executed only once.
                new handlerNoMediaWithDots().execute(true);
            } else {
                prefersUtil.setShowHiddenFolderDot(false);
                DialogScanFile.show(getActivity());
                new handlerNoMediaWithDots().execute(false);
            }
        });
        // Same flow as the scan-dot switch, but the task checks only the direct children of each
        // search root, and this listener opens no dialog.
        switchNoMedia.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefersUtil.setShowHiddenFolder(true);
                new handlerNoMedia().execute(true);
            } else {
                prefersUtil.setShowHiddenFolder(false);
                new handlerNoMedia().execute(false);
            }
        });

        // Each remaining switch only stores its checked state; nothing on this screen reads these
        // values back after setupUI.
        switchRememberBrightness.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefersUtil.setRememberBrightness(true);
            } else {
                prefersUtil.setRememberBrightness(false);
            }
        });

        switchRememberAspect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefersUtil.setRememberAspect(true);
            } else {
                prefersUtil.setRememberAspect(false);
            }
        });

        switchAutoNext.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefersUtil.setRememberAutoPlayNext(true);
            } else {
                prefersUtil.setRememberAutoPlayNext(false);
            }
        });

        switchRememberBackgroundPlay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefersUtil.setRememberBackgroundPlay(true);
            } else {
                prefersUtil.setRememberBackgroundPlay(false);
            }
        });

        switchResume.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefersUtil.setRememberResume(true);
            } else {
                prefersUtil.setRememberResume(false);
            }
        });

        // Each row click goes to one helper that builds and starts an intent.
        btnShareApp.setOnClickListener(view -> shareApp());
        btnFeedBack.setOnClickListener(view -> feedback());
        btnAboutUs.setOnClickListener(view -> aboutUs());
        btnVoteApp.setOnClickListener(view -> voteApp());
    }

    /**
     * Runs on an AsyncTask worker thread, off the main thread, with the context kept at onCreate,
     * since the screen may be closed meanwhile. isHidden true turns ".nomedia"
     * markers into "DXPlayer" files, so the media scanner indexes those folders again; false
     * restores the markers. isHiddenDots true makes the search recurse into every subdirectory;
     * false checks only the direct children of each search root.
     */
    private void showHiddenFolder(boolean isHidden, boolean isHiddenDots) {

        // Collects the parent folder of every renamed marker; it is filled by scanSubfolder and
        // not read again afterwards.
        ArrayList<String> listNoMediaFolder = new ArrayList<>();

        // Search roots that are directories are walked; a root that is itself a file named
        // ".nomedia" is deleted whatever isHidden is, so that marker never gets renamed back.
        for (File f : Provider.getDirectoriesToSearch(mContext)) {
            if (f.isDirectory()) {
                scanSubfolder(isHidden, f, listNoMediaFolder, isHiddenDots);
            } else if (f.isFile()) {
                if (f.getName().equals(".nomedia")) {
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        }

        // After all renames, one broadcast asks the media scanner to look at the whole external
        // storage root so indexing reflects the changed markers.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    // Renames marker files between ".nomedia" and "DXPlayer" to hide or reveal folders
    private void scanSubfolder(boolean isHidden, File f, ArrayList<String> listNoMediaFolder, boolean isHiddenDots) {
        File[] files;
        String fromName = "";
        String toName = "";

        // isHidden picks the direction, so calling with true and then false swaps every marker
        // back to ".nomedia".
        if (isHidden) {
            fromName = ".nomedia";
            toName = "DXPlayer";
        } else {
            fromName = "DXPlayer";
            toName = ".nomedia";
        }

        // listFiles returns null for unreadable folders or I/O errors; the null check makes such
        // folders count as empty rather than stop the walk.
        files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isFile()) {
                    if (child.getName().equals(fromName)) {
                        if (child.exists()) {
                            listNoMediaFolder.add(child.getParent());
                            File newFile = new File(child.getParent() + "/" + toName);
                            // Both the old and new paths go to the media scanner with no callback,
                            // so the requests finish on their own while the walk continues.
                            MediaScannerConnection.scanFile(mContext, new String[]{child.toString()}, null, null);
                            MediaScannerConnection.scanFile(mContext, new String[]{newFile.toString()}, null, null);
                            rename(child, newFile);
                        }
                    }
                } else {
                    // Recursion happens only when isHiddenDots is true; with false, a root
                    // "/music" is scanned for markers directly inside it but "/music/a/.nomedia"
                    // is never reached.
                    if (isHiddenDots) {
                        if (child.isDirectory()) {
                            scanSubfolder(isHidden, child, listNoMediaFolder, isHiddenDots);
                        }
                    }
                }
            }
        }
    }

    private boolean rename(File fromFile, File toFile) {
        File parent = fromFile.getParentFile();
        // Returns false without renaming if the parent folder or source file is gone, or if
        // renameTo fails, such as when the target exists on some file systems; scanSubfolder
        // ignores the result.
        return parent.exists() && fromFile.exists() && fromFile.renameTo(toFile);
    }

    private void shareApp() {
        // The text is built from the stored update URL, so an unset URL still shares the fixed
        // prefix.
        String linkApp = "The best music player app on Google Play: " + prefersUtil.getUpdateUrl();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Best Music And Video Player App");
        share.putExtra(Intent.EXTRA_TEXT, linkApp);
        // A chooser lets the user pick any app that accepts plain-text ACTION_SEND.
        startActivity(Intent.createChooser(share, "Shearing Option"));
    }

    private void feedback() {
        try {
            // ACTION_SENDTO with a bare "mailto:" URI limits handlers to email apps; the recipient
            // and subject go in extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@player.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for DMP3 Player");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.setting_about_feedback_notification), Toast.LENGTH_SHORT).show();
        }
    }

    private void aboutUs() {
        // TextUtils.isEmpty is true for both null and empty, so the click does nothing until an
        // about URL has been stored.
        if (!TextUtils.isEmpty(prefersUtil.getAboutUs())) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefersUtil.getAboutUs()));
            startActivity(browserIntent);
        }
    }

    private void voteApp() {
        // Same guard as aboutUs, using the update URL that shareApp also puts into its text.
        if (!TextUtils.isEmpty(prefersUtil.getUpdateUrl())) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefersUtil.getUpdateUrl()));
            startActivity(browserIntent);
        }
    }

    /**
     * Type parameters are the Boolean isHidden passed to execute, an unused Integer progress type,
     * and no result.
     */
    public class handlerNoMediaWithDots extends AsyncTask<Boolean, Integer, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {
            // Only the first value is read; both listeners pass exactly one.
            boolean isHidden = params[0];
            // True for isHiddenDots makes the walk recurse into every subdirectory of each root.
            showHiddenFolder(isHidden, true);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground and closes the scan dialog opened by
            // the switch listener, unless the screen was closed meanwhile.
            if (getActivity() != null)
                DialogScanFile.dismissDialog(getActivity());
        }
    }

    /**
     * Same as handlerNoMediaWithDots, except it checks only the direct children of each search
     * root.
     */
    public class handlerNoMedia extends AsyncTask<Boolean, Integer, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {
            boolean isHidden = params[0];
            // False for isHiddenDots limits the walk to the files sitting directly inside each
            // root.
            showHiddenFolder(isHidden, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Tries to close the scan dialog even though the no-media listener never opened one;
            // the getActivity check skips this once the fragment is detached.
            if (getActivity() != null)
                DialogScanFile.dismissDialog(getActivity());
        }
    }
}
