/*
 * Inflates game_window with no parent and keeps its root FrameLayout along with the FrameLayouts
 * whose ids are ad_container and mrec_container. The activity sets the root as its content, and
 * the banner and MREC views are added to the two containers.
 */
package com.evlaza.sdk.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evlaza.sdk.R;

/**
 * What view binding makes of res/layout/game_window.xml.
 */
public final class GameWindowBinding {

    private final FrameLayout rootView;
    public final FrameLayout adContainer;
    public final FrameLayout mrecContainer;

    private GameWindowBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.adContainer = rootView.findViewById(R.id.ad_container);
        this.mrecContainer = rootView.findViewById(R.id.mrec_container);
    }

    public static GameWindowBinding inflate(LayoutInflater inflater) {
        return new GameWindowBinding((FrameLayout) inflater.inflate(R.layout.game_window, null, false));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
