package sytarix.main;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class SytaRixApp
        extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {

        try {
            show(new SytaRixView(this));
        } catch (Exception e) {

            System.out.print("Startup error desklistappy, multiple instances?");
            e.printStackTrace();
            System.exit(1);
        }

    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * No additional configuration is done here.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     *
     * @return the instance of SytaRixApp
     */
    public static SytaRixApp getApplication() {
        return Application.getInstance(SytaRixApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(SytaRixApp.class, args);

    }
}
