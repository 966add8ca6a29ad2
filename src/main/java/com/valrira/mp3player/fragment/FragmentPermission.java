package com.valrira.mp3player.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrira.mp3player.R;
import com.valrira.mp3player.common.ConstantsUtil;
import com.valrira.mp3player.common.PrefersUtil;

import org.simple.eventbus.EventBus;

/**
 * Asks for the storage permission. The request goes through this fragment, so the answer comes
 * back to its onRequestPermissionsResult. A grant posts "storage"; a refusal the system will no
 * longer ask about stores type 2 and posts "permissionStoragePermanentlyDenied"; any other refusal
 * stores type 1, which keeps this screen for the next start.
 */
public class FragmentPermission extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int REQUEST_PERMISSION_STORAGE = 1;

    @BindView(R.id.btnAllowPermissions)
    Button btnAllowPermissions;

    @BindView(R.id.permissionContent)
    TextView permissionContent;

    private String mParam1;
    private String mParam2;

    public FragmentPermission() {
        // Required empty public constructor
    }

    public static FragmentPermission newInstance(String param1, String param2) {
        FragmentPermission fragment = new FragmentPermission();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_permission, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is asked for, the permission PermissionsUtil.checkPermissionStorage
     * and MainActivity check.
     */
    @OnClick(R.id.btnAllowPermissions)
    void handlerPermissionStorage() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(true, ConstantsUtil.PERMISSION.PERMISSION_STORAGE);
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // After a refusal the system no longer offers the rationale only when the user
                // chose not to be asked again: only the settings page can grant it now.
                PrefersUtil.getInstance().setTypePermission(2);
                EventBus.getDefault().post(true, ConstantsUtil.PERMISSION.PERMISSION_STORAGE_PERMANENTLY_DENIED);
            } else {
                PrefersUtil.getInstance().setTypePermission(1);
            }
        }
    }
}
