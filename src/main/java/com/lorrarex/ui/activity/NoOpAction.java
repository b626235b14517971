package com.lorrarex.ui.activity;

import i.q;
import i.u.d.j_2;

/**
 * Action that does nothing.
 */
 final class NoOpAction extends j_2 implements i.u.c.a {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final NoOpAction instance = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        perform();
        return q.a;
    }

    public final void perform() {
    }
}
