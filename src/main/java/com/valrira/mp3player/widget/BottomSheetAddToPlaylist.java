/*
 * Bottom sheet that lists saved playlists and lets the user create a new playlist holding one
 * track or a list of tracks. onCreateDialog inflates and binds the layout, registers on EventBus
 * and loads every playlist into playlistContent, which the adapter then shows. Tapping the create
 * button opens a name dialog; on confirm, create saves a PlaylistContent under the next playlist
 * id, and moveTracksToPlaylist gives the tracks fresh ids plus that playlist id before saving
 * them. A non-null combination selects the single-track path, otherwise combinationList is used.
 * When the batch update completes, its listener posts "addTracksToPlaylistSuccess", and
 * savePlaylistSuccess hides the sheet in response.
 */
package com.valrira.mp3player.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.AddToPlaylistAdapter;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;
import com.valrira.mp3player.tracking.EventTracking;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BottomSheetAddToPlaylist extends BottomSheetDialogFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnCreatePlayList)
    LinearLayout btnCreatePlayList;
    private Context mContext;
    /**
     * Set in onCreateDialog from the sheet's container view; createPlaylist and
     * savePlaylistSuccess both use it to hide the sheet.
     */
    private BottomSheetBehavior mBehavior;
    private AddToPlaylistAdapter adapter;
    /**
     * When this is non-null, create and moveTracksToPlaylist work on this single track and ignore
     * combinationList.
     */
    private Combination combination;
    private ArrayList<Combination> combinationList;
    /**
     * Filled once by getPlaylist, which appends to the list rather than replacing it, and the same
     * list instance is passed to the adapter.
     */
    private final ArrayList<PlaylistContent> playlistContent = new ArrayList<>();

    private PlaylistRealmRepository playlistRealmRepository;
    private CombinationRealmRepository combinationRealmRepository;
    private AlertDialog alertDialogCreatePlaylist;

    /**
     * Used when the caller already holds the track or tracks; the context is kept directly, so
     * onCreate skips restoring from arguments.
     */
    public BottomSheetAddToPlaylist(Context mContext, Combination combination, ArrayList<Combination> combinationList) {
        this.mContext = mContext;
        this.combination = combination;
        this.combinationList = combinationList;
        // Kept in the arguments as well, so the system can rebuild the sheet, e.g. after a
        // rotation.
        Bundle args = new Bundle();
        args.putSerializable("combination", combination);
        args.putSerializable("combinationList", combinationList);
        setArguments(args);
    }

    /**
     * Needed by the fragment framework to rebuild the sheet; onCreate then reads the tracks back
     * from the arguments set by the other constructor.
     */
    public BottomSheetAddToPlaylist() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has only its arguments.
        if (mContext == null) {
            mContext = getContext();
            combination = (Combination) getArguments().getSerializable("combination");
            combinationList = (ArrayList<Combination>) getArguments().getSerializable("combinationList");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment creates a BottomSheetDialog, which is why this cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.bottom_add_to_playlist, null);
        // Fills recyclerView and btnCreatePlayList through BottomSheetAddToPlaylist_ViewBinding;
        // this must run before initRecyclerView touches recyclerView.
        ButterKnife.bind(this, view);
        // Registration lets savePlaylistSuccess receive the "addTracksToPlaylistSuccess" event
        // that closes this sheet, until onDestroyView.
        EventBus.getDefault().register(this);

        @SuppressLint("CutPasteId") LinearLayout linearLayout = view.findViewById(R.id.root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Sets the root to the full display height in pixels, so the sheet's content spans the
        // whole screen height.
        layoutParams.height = getScreenHeight();
        linearLayout.setLayoutParams(layoutParams);

        dialog.setContentView(view);
        // The view only has a parent after setContentView, so this lookup must come after that
        // call.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());

        // Order matters: the repositories must exist before getPlaylist reads from them, and the
        // list must be filled before initRecyclerView gives it to the adapter.
        initRealmRepository();
        getPlaylist();
        initRecyclerView();
        return dialog;
    }

    private void initRealmRepository() {
        playlistRealmRepository = new PlaylistRealmRepository(getContext());
        // Only onUpdateCompleted reacts, and the batch path is the one that reaches it; a
        // single-track save or any failure leaves the sheet open through this listener.
        combinationRealmRepository = new CombinationRealmRepository(getContext(), new RealmOperationListener() {
            @Override
            public void onSaveCompleted(long result) {

            }

            @Override
            public void onSaveFailed(String errorMessage) {

            }

            @Override
            public void onUpdateCompleted() {
                // Delivered to savePlaylistSuccess through its tag while this sheet is still
                // registered.
                EventBus.getDefault().post(true, "addTracksToPlaylistSuccess");
            }

            @Override
            public void onUpdateFailed(String errorMessage) {

            }

            @Override
            public void onDeleteCompleted() {

            }

            @Override
            public void onDeleteFailed(String errorMessage) {

            }
        });
    }

    private void getPlaylist() {

        // Reads every stored playlist at once; the result is copied into the adapter's backing
        // list.
        List<PlaylistContent> playlistContentList = playlistRealmRepository.getAll();
        playlistContent.addAll(playlistContentList);
    }

    @OnClick(R.id.btnCreatePlayList)
    void createPlaylist() {
        showDialogCreateNewPlayList();
        EventTracking.startTracking(getContext(), "playlist_create");
        // Hides the sheet as soon as the name dialog opens; the dialog itself then drives the
        // create flow.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    private void showDialogCreateNewPlayList() {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_new_playlist, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.dialogTimer);
        alertDialogBuilder.setView(dialogView);

        alertDialogCreatePlaylist = alertDialogBuilder.create();

        // Measures the activity's display so the dialog can be set to 90% of the screen width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialogCreatePlaylist.getWindow().getAttributes());

        // For example, a 1080 px wide screen gives (int)(1080 × 0.9) = 972 px.
        width = (int) (width * 0.9f);

        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // to set height to, wrap_content

        Button btnNo = dialogView.findViewById(R.id.btnNo);
        Button btnYes = dialogView.findViewById(R.id.btnYes);
        EditText inputPlayListName = dialogView.findViewById(R.id.inputPlaylistName);

        inputPlayListName.requestFocus();
        // Focuses the name field and opens the keyboard so the user can type right away.
        Utils.showKeyboard(mContext);

        // Both buttons call cancel, so this listener hides the keyboard whichever button is
        // pressed.
        alertDialogCreatePlaylist.setOnCancelListener(dialog -> Utils.hideKeyboard(mContext));
        // Sets the initial Yes button state from the field's current text; the watcher below keeps
        // it in step as the user types.
        if (!TextUtils.isEmpty(inputPlayListName.getText().toString())) {
            btnYes.setTextColor(Color.parseColor("#FF9800"));
            btnYes.setEnabled(true);

        } else {
            btnYes.setTextColor(Color.parseColor("#33000000"));
            btnYes.setEnabled(false);


        }
        inputPlayListName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only an empty string disables Yes, so a name made only of spaces is still
                // accepted.
                if (s.length() == 0) {
                    btnYes.setTextColor(Color.parseColor("#33000000"));
                    btnYes.setEnabled(false);
                } else {
                    btnYes.setTextColor(Color.parseColor("#FF9800"));
                    btnYes.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnNo.setOnClickListener(v -> alertDialogCreatePlaylist.cancel());
        btnYes.setOnClickListener(v -> {
            // create runs before cancel so it can read the typed name while the dialog is still
            // open.
            create(inputPlayListName);
            alertDialogCreatePlaylist.cancel();
        });
        alertDialogCreatePlaylist.show();
        // Applies the 90% width and wrap-content height to the dialog window once it is shown.
        alertDialogCreatePlaylist.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void create(EditText inputPlayListName) {

        // The id is computed here and reused for the tracks, so the playlist and its tracks share
        // one playlistId.
        int playlistId = nextIDPlaylist();

        PlaylistContent playlistContent = new PlaylistContent();
        playlistContent.setPlayListID(playlistId);
        playlistContent.setPlayListName(inputPlayListName.getText().toString());

        // The cover comes from the single track if there is one, otherwise from the first list
        // item; an empty list leaves the art uri unset.
        if (combination != null) {

            playlistContent.setArt_uri(combination.getArt_uri());

        } else if (combinationList.size() > 0) {

            playlistContent.setArt_uri(combinationList.get(0).getArt_uri());

        }

        // The save is asynchronous, and moveTracksToPlaylist runs right away with the same id
        // without waiting for it to finish.
        playlistRealmRepository.saveAsync(playlistContent);
        moveTracksToPlaylist(playlistId);
    }

    private void moveTracksToPlaylist(long playlistId) {

        //For track Item
        if (combination != null) {

            // Skips a track already in this playlist and shows the "exist" message instead of
            // saving it again.
            if (!combinationRealmRepository.isExists(combination.getCombiID(), playlistId)) {

                int audioId = nextIDAudio();

                // Changes the caller's combination object in place, giving it a new row id and the
                // target playlist.
                this.combination.setId(audioId);
                this.combination.setPlayListID(playlistId);
                combinationRealmRepository.saveAsync(this.combination);

            } else {

                Toast.makeText(getContext(), getResources().getString(R.string.exist), Toast.LENGTH_SHORT).show();

            }

        }
        //For folder item
        else {

            // finalID is incremented before each use, so the first track gets the next id plus
            // one; with a current id of 10, tracks get 12, 13 and so on. A skipped duplicate still
            // uses up its id.
            int finalID = nextIDAudio();
            ArrayList<Combination> filteredTrackList = new ArrayList<>();
            for (Combination item : combinationList) {
                finalID++;
                if (!combinationRealmRepository.isExists(item.getCombiID(), playlistId)) {

                    item.setId(finalID);
                    item.setPlayListID(playlistId);
                    filteredTrackList.add(item);
                }

            }

            // Saves the filtered tracks in one update; its completion reaches onUpdateCompleted,
            // which hides the sheet. The update runs even when every track was already present and
            // the list is empty.
            combinationRealmRepository.updateAsyncListener(filteredTrackList);


        }

    }

    /**
     * Returns one past the repository's current id, for example 41 gives 42, or 1 when the
     * repository reports none.
     */
    private int nextIDAudio() {
        Number currentIdNum = combinationRealmRepository.currentIdNum();
        int nextId;
        if (currentIdNum == null) {
            nextId = 1;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        return nextId;
    }

    /**
     * Same rule as nextIDAudio, except that with no stored playlists the first id is 2 instead of
     * 1.
     */
    private int nextIDPlaylist() {
        Number currentIdNum = playlistRealmRepository.currentIdNum();
        int nextId;
        if (currentIdNum == null) {
            nextId = 2;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        return nextId;
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same playlist list filled by getPlaylist, together with the track
        // or tracks this sheet was opened with.
        adapter = new AddToPlaylistAdapter(getContext(), playlistContent, combinationList, combination);
        recyclerView.setAdapter(adapter);

    }

    @Subscriber(tag = "addTracksToPlaylistSuccess")
    private void savePlaylistSuccess(boolean isSuccess) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onCreateDialog, so this destroyed view no longer receives
        // the close event.
        EventBus.getDefault().unregister(this);
    }


    private static int getScreenHeight() {
        // Uses the system display metrics rather than this fragment's context, giving the full
        // display height in pixels.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

}
