// Stand-in for the 3D model viewer library (com.valberen.vfxmodelviewer): a renderer that cannot
// be had. It keeps its scenes and lets the detail page's code run; nothing is drawn in 3D.
package com.valberen.vfxmodelviewer.view;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class ModelViewer {
    private final List<ModelScene> scenes = new ArrayList<>();
    private Context context;
    private boolean destroyed;

    public void initTrackSDK(Context context) {
        this.context = context;
    }

    public ModelScene creatScene(String name) {
        ModelScene scene = new ModelScene(name);
        scenes.add(scene);
        return scene;
    }

    public List<ModelScene> getScenes() {
        return scenes;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        for (ModelScene scene : scenes) {
            scene.release();
        }
        scenes.clear();
    }
}
