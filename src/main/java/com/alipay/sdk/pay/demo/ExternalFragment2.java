/*
 * Fragment whose only behaviour is inflating the pay_external2 layout; attachToRoot is false
 * because the fragment manager adds the returned view to the container itself.
 */
package com.alipay.sdk.pay.demo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolin.xpandroid.R;

/**
 * 外部合作的Fragment component
 *
 */
public class ExternalFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_external2, container, false);
    }
}
