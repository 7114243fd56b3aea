package app.canvas;

import app.contract.PhotoFileProvider;
import app.contract.PurchaseHandler;
import app.contract.ResultEvent;
import app.contract.SettingsStore;
import app.contract.TutorialState;
import app.factory.ImageFactory;

/**
 * The result screen's model: the uploads whose replies it shows, the decoder of the image reply
 * and the processor that draws it.
 */
public class NavigatorHolder {
    public ResultEvent uploadPresenter;
    public ImageFactory imageLoader;
    public SettingsStore imageProcessor;

    /**
     * starter, intentFactory and files are accepted but not kept; only the upload presenter, image
     * loader and processor are stored.
     */
    public NavigatorHolder(PurchaseHandler starter, TutorialState intentFactory, SettingsStore imageProcessor,
                           PhotoFileProvider files, ResultEvent uploadPresenter, ImageFactory imageLoader) {
        this.uploadPresenter = uploadPresenter;
        this.imageLoader = imageLoader;
        this.imageProcessor = imageProcessor;
    }
}
