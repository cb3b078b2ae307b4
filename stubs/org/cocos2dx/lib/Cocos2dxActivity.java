/*
 * Stand-in for cocos2d-x's Cocos2dxActivity (the game engine, which is not part of this project).
 * It only gives the game's Java side what it uses: a GL surface view as the content view, and the
 * running activity as the static context. Nothing is rendered.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private GLSurfaceView mGLSurfaceView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // A plain view with no renderer; cocos2d-x uses its own Cocos2dxGLSurfaceView with a
        // renderer.
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setFocusable(true);
        mGLSurfaceView.setFocusableInTouchMode(true);
        setContentView(mGLSurfaceView);
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public static Context getContext() {
        return sContext;
    }
}
