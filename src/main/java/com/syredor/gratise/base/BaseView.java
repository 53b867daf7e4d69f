/*
 * Declares the four callbacks a presenter makes on its screen; MainActivity implements them.
 */
package com.syredor.gratise.base;

/**
 * What a screen offers its presenter: a request starts, a model or a message arrives, the request
 * ends.
 */
public interface BaseView {
    void loadBefore(int type);

    void loadSuccess(Object model);

    void loadFailed(String message);

    void loadAfter();
}
