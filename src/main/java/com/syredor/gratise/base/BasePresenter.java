/*
 * Has no state or methods; it only ties a presenter's type parameter to a BaseView.
 */
package com.syredor.gratise.base;

public class BasePresenter<V extends BaseView> {
}
