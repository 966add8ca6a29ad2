/*
 * Presenter contract: run a search for a query and search type.
 */
package com.valrira.mp3player.presenter;

public interface FragmentSearchPresenter {
    void searchCombination(String query, int searchType);
}
