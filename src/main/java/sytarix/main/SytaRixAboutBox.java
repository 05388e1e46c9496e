package sytarix.main;

import javax.swing.JDialog;

/**
 * The application's about box.
 */
public class SytaRixAboutBox extends JDialog {
}
