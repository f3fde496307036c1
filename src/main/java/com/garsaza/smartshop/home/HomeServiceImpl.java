package com.garsaza.smartshop.home;

import com.garsaza.smartshop.interfaces.home.HomeRepository;
import com.garsaza.smartshop.interfaces.home.HomeService;

/**
 * Hands the home screen's requests on to the repository, whose results come back as bus events.
 */
public class HomeServiceImpl implements HomeService {

    private final HomeRepository repository;

    public HomeServiceImpl(HomeRepository repository) {
        this.repository = repository;
    }

    @Override
    public void recoverColorTabs() {
        repository.recoverColorsTabs();
    }

    @Override
    public void recoverTitleTabs() {
        repository.recoverTitleTabs();
    }

    @Override
    public void onDestroy() {
        repository.onDestroy();
    }
}
