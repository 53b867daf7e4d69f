/*
 * Builds the launch screen from activity_main, then has an IndexPresenter report the device and
 * fetch the index, with this activity as both its context and its view. The presenter drives the
 * four BaseView callbacks: the spinner is visible from loadBefore until loadAfter, and the text
 * view shows either the model serialized by fastjson or the failure message.
 */
package com.syredor.gratise;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syredor.gratise.base.BaseView;
import com.syredor.gratise.presenter.IndexPresenter;

/**
 * The launch screen: it reports the install and shows the index. Each presenter reports to the
 * screen it runs in; here the model arrives as JSON text, a failure as its message.
 */
public class MainActivity extends Activity implements BaseView {
    private TextView result;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        result = findViewById(R.id.result);
        loading = findViewById(R.id.loading);

        // activeDevice is issued before getIndex, but nothing here waits for the first call to
        // finish before the second starts.
        IndexPresenter presenter = new IndexPresenter(this, this);
        presenter.activeDevice();
        presenter.getIndex(true);
    }

    @Override
    public void loadBefore(int type) {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSuccess(Object model) {
        result.setText(JSON.toJSONString(model));
    }

    @Override
    public void loadFailed(String message) {
        result.setText(message);
    }

    @Override
    public void loadAfter() {
        loading.setVisibility(View.GONE);
    }
}
