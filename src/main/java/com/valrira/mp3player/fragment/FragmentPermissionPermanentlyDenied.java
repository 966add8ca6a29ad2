package com.valrira.mp3player.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrira.mp3player.R;

/**
 * Shown once the storage permission was refused for good. Its button opens this app's page in the
 * system settings; on return MainActivity.onResume checks the permission again.
 */
public class FragmentPermissionPermanentlyDenied extends Fragment {

    @BindView(R.id.btnOpenSettingPermissions)
    Button btnOpenSettingPermissions;

    public FragmentPermissionPermanentlyDenied() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_permission_denied, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btnOpenSettingPermissions)
    void openSettingPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().getPackageName(), null));
        startActivity(intent);
    }
}
