package com.solritia.whistleforcatsimulator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Mode selection screen. Codes sent to onSelectedFragment are 1 for mode 1, 2 for mode 2 and 3
 * for back; the lock mark over mode 2 shows while the video has not been watched.
 */
public class SelectedFragment extends Fragment implements View.OnClickListener {

    ImageView imageViewLock;

    boolean mLock;

    /**
     * May be called before onCreateView, or on the shown fragment to update its lock mark.
     */
    public void setLock(boolean lock) {
        mLock = lock;
        if (imageViewLock != null) {
            imageViewLock.setVisibility(mLock ? View.VISIBLE : View.GONE);
        }
    }

    // Kept across recreation, such as a rotation, also while the screen waits in the back stack.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mLock = savedInstanceState.getBoolean("lock");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("lock", mLock);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);

        rootView.findViewById(R.id.imageViewMode1).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewMode2).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(this);
        imageViewLock = rootView.findViewById(R.id.imageViewLock);
        setLock(mLock);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onSelectedFragment(index);
    }

    /**
     * Mode 1 maps to 1, mode 2 to 2 and back to 3; any other id gives -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.imageViewMode1:
                index = 1;
                break;
            case R.id.imageViewMode2:
                index = 2;
                break;
            case R.id.imageViewBack:
                index = 3;
                break;
        }
        return index;
    }
}
