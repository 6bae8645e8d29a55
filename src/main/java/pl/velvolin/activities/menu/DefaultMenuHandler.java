package pl.velvolin.activities.menu;

public class DefaultMenuHandler implements MenuHandler {

    @Override
    public void refresh() {
    }
}
