// Stand-in for the 3D model viewer library (com.valberen.vfxmodelviewer): one scene; it reads
// the model file and keeps the render settings, and shows a plain TextureView in place of the
// rendering.
package com.valberen.vfxmodelviewer.view;

import android.content.Context;
import android.view.TextureView;
import java.io.File;

public class ModelScene {
    public enum QualityLevel {
        Low,
        Medium,
        High
    }

    private final String name;
    private String modelPath;
    private long modelSize = -1;
    private float modelScale = 1f;
    /**
     * The anti-aliasing mask, SSAO, quality level and sky transparency set below are only stored
     * here and nothing reads them, whereas the viewer library uses its render settings to draw the
     * model.
     */
    private int aaMask;
    private boolean ssao = true;
    private QualityLevel qualityLevel = QualityLevel.Medium;
    private boolean opaque = true;
    private boolean skyTransparent;
    private TextureView textureView;

    ModelScene(String name) {
        this.name = name;
    }

    /** Loads the model; false when the file cannot be read. */
    public boolean loadSceneFromFile(String path) {
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return false;
        }
        modelPath = path;
        modelSize = file.length();
        return true;
    }

    public String getName() {
        return name;
    }

    public String getModelPath() {
        return modelPath;
    }

    public long getModelSize() {
        return modelSize;
    }

    public void setModelScale(float scale) {
        modelScale = scale;
    }

    public float getModelScale() {
        return modelScale;
    }

    public void setAAMask(int mask) {
        aaMask = mask;
    }

    public void enableSSAO(boolean enable) {
        ssao = enable;
    }

    public void setQualityLevel(QualityLevel level) {
        qualityLevel = level;
    }

    public void setOpaque(boolean value) {
        opaque = value;
    }

    public void enableSkyTransparent(boolean enable) {
        skyTransparent = enable;
    }

    public TextureView getCreatTextureView(Context context) {
        if (textureView == null) {
            textureView = new TextureView(context);
            textureView.setOpaque(opaque);
        }
        return textureView;
    }

    void release() {
        textureView = null;
    }
}
