/*
 * Calls loadData once per view lifetime: the first onResume loads and sets dataLoaded, later
 * resumes skip, and onDestroyView clears the flag so a recreated view loads again.
 */
package com.ixrenix.huahua.video.base;

import androidx.fragment.app.Fragment;

import com.ixrenix.huahua.video.util.ToastUtil;

public class BaseFragment extends Fragment {
    protected boolean dataLoaded = false;

    /**
     * False once detached or when the host activity is missing, finishing or destroyed.
     */
    protected boolean isAlive() {
        return getActivity()!=null&&!getActivity().isFinishing()&&!getActivity().isDestroyed()&&!isDetached();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            loadData();
            dataLoaded = true;
        }
    }

    protected void loadData() {

    }

    public void showMessage(String msg) {
        ToastUtil.show(msg);
    }

    public void showMessageFor(String msg, int duration) {
        ToastUtil.show(msg, duration);
    }
}
