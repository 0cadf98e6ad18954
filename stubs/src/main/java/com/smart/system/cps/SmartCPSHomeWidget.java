// Stand-in for the SmartCPS SDK's home widget (see SmartCPS): a plain page with one line of text
// in place of the SDK's shopping home.
package com.smart.system.cps;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SmartCPSHomeWidget {

    private final Fragment fragment = new HomeFragment();

    SmartCPSHomeWidget(SmartCPSHomeWidgetParams params) {
    }

    public Fragment getFragment() {
        return fragment;
    }

    public static class HomeFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText("SmartCPS 首页");
            return view;
        }
    }
}
