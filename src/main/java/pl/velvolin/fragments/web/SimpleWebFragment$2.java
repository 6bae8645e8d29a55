package pl.velvolin.fragments.web;

import android.view.MotionEvent;
import android.view.View;

class SimpleWebFragment$2 implements android.view.View.OnTouchListener {
    final SimpleWebFragment fragment;

    SimpleWebFragment$2(SimpleWebFragment simpleWebFragment) {
        super();
        fragment = simpleWebFragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            default:
                return false;

            case 0:
            case 1:
                break;
        }
        if (!view.hasFocus()) {
            view.requestFocus();
            return false;
        } else {
            return false;
        }
    }
}
