/*
 * Shows the play screen for the mode chosen earlier and tells the activity through onGameFragment
 * when to start (1) or stop (2) the looping sound, or go back (0). isPlay tracks whether the sound
 * is running: the play button toggles it, and onPause and onResume stop and restart the sound
 * while it stays true, so the sound pauses when the screen leaves the foreground. setMode must be
 * called before the view is built, because onCreateView picks the image from mMode.
 */
package com.solritia.whistleforcatsimulator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GameFragment extends Fragment implements View.OnClickListener{

    ImageView imageViewVolcano;
    ImageView imageViewPlay;

    /**
     * 1 selects the first image; any other value, including the default 0, selects the other.
     */
    int mMode;
    boolean isPlay;

    public void setMode(int mMode) {
        this.mMode = mMode;
    }

    // Kept across recreation, such as a rotation, also while the screen waits in the back stack.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mMode = savedInstanceState.getInt("mode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mMode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game,container,false);

        imageViewVolcano = rootView.findViewById(R.id.imageViewVolcano);
        imageViewPlay = rootView.findViewById(R.id.imageViewPlay);
        ImageView imageViewBack = rootView.findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(this);
        imageViewPlay.setOnClickListener(this);

        // Each new view starts stopped, so a recreated screen does not restart sound in onResume
        // until play is tapped again.
        isPlay = false;

        if (mMode == 1){
            imageViewVolcano.setImageResource(R.drawable.btn_menuscreen1);
        } else {
            imageViewVolcano.setImageResource(R.drawable.btn_menuscreen);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each onGameFragment call also raises the activity's ad counter, even when it comes from
        // a lifecycle change.
        if (isPlay){
            OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
            onSelectedButtonListener.onGameFragment(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPlay){
            OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
            onSelectedButtonListener.onGameFragment(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageViewBack){
            OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
            onSelectedButtonListener.onGameFragment(0);
        }

        if (v.getId() == R.id.imageViewPlay){
            // Toggle: a second tap sends 2 to stop the loop and restores the play image.
            if (isPlay){
                OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
                onSelectedButtonListener.onGameFragment(2);
                imageViewPlay.setImageResource(R.drawable.btn_play);
                isPlay = false;
            }
            else {
                OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
                onSelectedButtonListener.onGameFragment(1);
                imageViewPlay.setImageResource(R.drawable.btn_play2);
                isPlay = true;
            }
        }
    }
}
