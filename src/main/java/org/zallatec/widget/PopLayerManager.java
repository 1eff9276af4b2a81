/*
 * Shows one inflated layout at a time inside the activity's pop-up container and keeps a history
 * of shown layout ids for back navigation. Through switchLayer, ids above 0 show that layout, 0
 * closes the pop-up and -1 steps back. When the current layout holds an animated LqLinearLayout,
 * the switch is deferred: the layer is hidden and the target kept in pendingLayerId. The switch
 * finishes when MSG_LOAD_LAYER, sent by the layer's animation listener through the bound handler,
 * reaches dispatchMessage.
 */
package org.zallatec.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.zallatec.move2048.R;

/**
 * layer menu manager
 */
public final class PopLayerManager {
    /**
     * Codes LayoutAnimationListener sends through the layer's handler when an animation ends;
     * dispatchMessage reveals the layer for both.
     */
    public static final int MSG_LOAD_LAYER = 10999;
    public static final int MSG_LOAD_LAYER_DONE = 10998;

    protected Activity activity;
    protected LayoutInflater inflater;

    protected LinearLayout popLayout;
    private FrameLayout layerContainer;
    private LayerChangeListener listener;

    protected Handler handler;
    protected boolean animationEnabled;
    private Interpolator enterInterpolator;
    private Interpolator exitInterpolator;

    /**
     * Target held while the current layer animates out; 0, also its reset value, means close the
     * pop-up.
     */
    private int pendingLayerId = 0;

    protected ArrayList<Integer> layerHistory;
    private int currentLayerId = -1;
    private boolean showing = false;
    
    public interface LayerChangeListener {
        public void onLayerShown(int layerId);
    }
    
    public PopLayerManager(Activity activity, Handler handler) {
        this(activity, handler, null);
    }
    
    /**
     * Views are looked up here, so the activity's content view must already contain layer_pop and
     * layer_pop_container.
     */
    public PopLayerManager(Activity activity, Handler handler, LayerChangeListener l) {
        this.activity = activity;
        this.handler = handler;
        this.animationEnabled = true;
        this.listener = l;

        enterInterpolator = AnimationUtils.loadInterpolator(activity, R.anim.interp_in);
        exitInterpolator = AnimationUtils.loadInterpolator(activity, R.anim.interp_out);

        inflater = this.activity.getLayoutInflater();
        popLayout = (LinearLayout) this.activity.findViewById(R.id.layer_pop);
        layerContainer = (FrameLayout) this.activity.findViewById(R.id.layer_pop_container);
        layerHistory = new ArrayList<Integer>();
    }

    /**
     * True only when animations are on and the shown layout contains a view with the
     * Lq_LinearLayout id.
     */
    private boolean hasAnimatedLayer() {
        return animationEnabled && layerContainer.findViewById(R.id.Lq_LinearLayout) != null;
    }

    private void bindAnimation() {
        if (hasAnimatedLayer()) {
        	final LqLinearLayout animatedLayer = (LqLinearLayout) layerContainer.findViewById(R.id.Lq_LinearLayout);
            animatedLayer.setHandler(handler);
            animatedLayer.setAnimationsEnabled(animationEnabled);
            animatedLayer.entranceInterpolator = enterInterpolator;
            animatedLayer.exitInterpolator = exitInterpolator;
        }
    }

    /**
     * Ids below -1 do nothing. For -1 with history [A, B, C], previous is B; C and then B are
     * removed, leaving [A], and inflateLayer re-adds B for [A, B]. With one entry or none, -1
     * closes the pop-up.
     */
    private void navigate(int layerId) {
        if (layerId == 0) {
            clearLayers();
        	return;
        } else if (layerId == -1) {
            int historySize = layerHistory.size();
            if (historySize > 1) {
                int previousLayerId = layerHistory.get(historySize - 2);
                // size-1 is current, size-2 is previous
                layerHistory.remove(historySize - 1);
                // The higher index is removed first so the lower index still points at the
                // previous entry.
                layerHistory.remove(historySize - 2);
                inflateLayer(previousLayerId);
            } else {
                clearLayers();
            }
        } else if (layerId > 0) {
            inflateLayer(layerId);
        }
    }

    // select
    public final void switchLayer(int layerId, boolean isTopMenu) {
    
        // A layer that is present but not yet revealed drops new requests, so taps during a
        // transition are lost.
        boolean animating = hasAnimatedLayer()
                && !((LqLinearLayout) layerContainer.findViewById(R.id.Lq_LinearLayout)).isRevealed();
        
        if (animating) {
            return;
        }

        // Top-level switches reset history: with current A, switchLayer(B, true) empties it so B
        // becomes the only entry and back closes the pop-up; for targets 0 or -1 only A is kept.
        if (isTopMenu) {
            int prevLayerId = currentLayerId;
            layerHistory.clear();
            if (layerId <= 0 && prevLayerId > 0) {
                layerHistory.add(prevLayerId);
            }
        }

        // With an animated layer the switch waits for MSG_LOAD_LAYER; otherwise it happens at
        // once.
        if (hasAnimatedLayer()) {
            if (hasAnimatedLayer()) {
                ((LqLinearLayout) layerContainer.findViewById(R.id.Lq_LinearLayout)).hide();
            }
            pendingLayerId = layerId;
        } else {
            navigate(layerId);
        }
    }
    
    public final void goToLayer(int layerId) {
        switchLayer(layerId, false);
    }
    
    /**
     * Calls navigate directly, skipping the in-progress check, the history reset and any exit
     * animation.
     */
    public final void showGuideLayer() {
    	navigate(R.layout.pop_menu_guide_dlg);
    }

    public final void hideLayers() {
        clearLayers();
    }

    /**
     * Removing the old views first keeps a single layer in the container; the listener hears of
     * the new layout before its animation is bound.
     */
    private void inflateLayer(int layer) {
        currentLayerId = layer;
        layerHistory.add(layer);
        layerContainer.removeAllViews();
        inflater.inflate(layer, layerContainer);
        
        if (this.listener != null) {
            listener.onLayerShown(layer);
        }
        
        if (hasAnimatedLayer()) {
            bindAnimation();
        }
        showContainer();
        showing = true;
    }
    private void showContainer() {
        popLayout.setVisibility(View.VISIBLE);
    }

    private void clearLayers() {
        currentLayerId = -1;
        popLayout.setVisibility(View.GONE);
        layerHistory.clear();
        layerContainer.removeAllViews();
        showing = false;
    }

    public final int getCurrentLayer() {
        return currentLayerId;
    }

    public final boolean isShowing() {
        return showing;
    }

    /**
     * MSG_LOAD_LAYER reveals the outgoing layer, then applies pendingLayerId and resets it to 0,
     * so a second such message with no new switch closes the pop-up.
     */
    protected final void dispatchMessage(Message msg) {
        switch (msg.what) {
        case MSG_LOAD_LAYER_DONE: {
            if (layerContainer.findViewById(R.id.Lq_LinearLayout) != null) {
                ((LqLinearLayout) layerContainer.findViewById(R.id.Lq_LinearLayout)).reveal();
            }
            return;
        }
        case MSG_LOAD_LAYER: {
            if (layerContainer.findViewById(R.id.Lq_LinearLayout) != null) {
                ((LqLinearLayout) layerContainer.findViewById(R.id.Lq_LinearLayout)).reveal();
            }
            navigate(pendingLayerId);
            pendingLayerId = 0;
            return;
        }
        default:
            return;
        }
    }

}
