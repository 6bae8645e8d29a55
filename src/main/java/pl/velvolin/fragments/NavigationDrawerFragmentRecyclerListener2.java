package pl.velvolin.fragments;

import android.view.View;

import pl.velvolin.application.TablicaApplication;

class NavigationDrawerFragmentRecyclerListener2 implements View.OnClickListener
{
  final NavigationDrawerFragmentRecycler fragment;

  NavigationDrawerFragmentRecyclerListener2(NavigationDrawerFragmentRecycler recycler)
  {
    this.fragment = recycler;
  }

  @Override
  public void onClick(View view)
  {
    // Starts without expecting a result, using the fragment's host activity.
    TablicaApplication.getInstance().getDataCache().start(this.fragment.getActivity());
  }
}
