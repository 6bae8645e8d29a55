package pl.velvolin.fragments;

import android.view.View;

import pl.velvolin.application.TablicaApplication;

class NavigationDrawerFragmentRecyclerListener1 implements View.OnClickListener
{
  final NavigationDrawerFragmentRecycler fragment;

  NavigationDrawerFragmentRecyclerListener1(NavigationDrawerFragmentRecycler recycler)
  {
    this.fragment = recycler;
  }

  @Override
  public void onClick(View view)
  {
    // The fragment's result handling must check request code 9442.
    TablicaApplication.getInstance().getDataCache().startForResult(this.fragment, 9442);
  }
}
