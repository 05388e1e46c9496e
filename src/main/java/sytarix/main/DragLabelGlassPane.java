/*
 * Shows a translucent snapshot of a dragged screen region that follows the mouse, drawn as a
 * transparent glass pane over the window. startDrag captures the region, fades it to 30% opacity
 * and records where inside it the pointer grabbed. Each moveTo converts the pointer's screen
 * position into pane coordinates and subtracts that grab offset, and paintComponent draws the
 * snapshot there. hideGlassPane clears the snapshot; while none is set, a pane prepared by
 * initGlassPane paints a dimming overlay with a red message instead.
 */
package sytarix.main;

import com.explodingpixels.util.PlatformUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class DragLabelGlassPane extends JPanel {

    private static Logger logger =  Logger.getLogger(DragLabelGlassPane.class.getName());
    private Point paneMouseLocation;
    private Point screenMouseLocation;
    private BufferedImage screenshot;
    /**
     * Pointer position minus the captured region's top-left corner at drag start, in screen
     * pixels; moveTo subtracts it so the grab point stays under the pointer.
     */
    private int xMouseStartOffset;
    private int yMouseStartOffset;
    /**
     * Pointer screen y at drag start; moveTo compares later positions with it to choose the
     * vertical nudge.
     */
    private int startScreenY;

    /**
     * Used only for its size when placing the overlay message; paintComponent skips the overlay
     * while this is null, that is, before initGlassPane runs.
     */
    private JLabel messageLabel;


    /**
     * A null layout and a non-opaque background let the pane paint only the snapshot or overlay
     * while the window beneath stays visible.
     */
    public DragLabelGlassPane() {
        setLayout(null);
        setOpaque(false);
    }

    public final void hideGlassPane() {
        logger.info("hideGlassPane ");
        // Clearing the snapshot matters beyond hiding the pane, because paintComponent takes the
        // overlay path whenever it is null.
        this.screenshot = null;
        setVisible(false);
        repaint();
    }

    public final void startDrag(Rectangle startLocation) {
        logger.info("DLGP:     init ");

        try {
            // Robot copies real screen pixels, so the snapshot is whatever is on screen inside
            // startLocation, which is given in screen coordinates.
            this.screenshot = new Robot().createScreenCapture(startLocation);
            // now make a semi-transparent copy
            BufferedImage temp = new BufferedImage(screenshot.getWidth(),
                                                    screenshot.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D graphics = temp.createGraphics();
            // Drawing with 0.30 source-over alpha onto an empty ARGB image yields a copy at 30%
            // opacity.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.30f));
            graphics.drawImage(screenshot, null, 0, 0);
            graphics.dispose();
            this.screenshot = temp;
        } catch (Exception ex) {
            // A failed capture is only logged; the pointer state below is still recorded and the
            // pane is still shown.
            java.util.logging.Logger.getLogger(DragLabelGlassPane.class.getName()).log(Level.SEVERE, null, ex);
        }

        // And determine where, within the dragged component, the user clicked.
        // we also need the initial mouse location so that when the first drag update is
        // received, we can determine if the user is dragging is left/right versus up/down.
        screenMouseLocation = MouseInfo.getPointerInfo().getLocation();
        paneMouseLocation = new Point(screenMouseLocation);
        // Converts the point in place from screen coordinates to this pane's coordinates.
        SwingUtilities.convertPointFromScreen(paneMouseLocation, this);

        logger.debug ("                      draggedComponent Screen Bounds: " + startLocation);
        logger.debug ("                      Start Mouse Screen Location   : " + screenMouseLocation);
        logger.debug ("Start Mouse Location (Pane)   : " + paneMouseLocation);

        // Example: a region at (100,200) with the pointer at (130,210) gives offsets of 30 and 10.
        xMouseStartOffset = screenMouseLocation.x - startLocation.x;
        yMouseStartOffset = screenMouseLocation.y - startLocation.y;

        startScreenY = screenMouseLocation.y;
        logger.info ("xMouseStartOffset =" + xMouseStartOffset + "  yMouseStartOffset = " + yMouseStartOffset );


        setVisible(true);
    }

    /**
     * Sets the location for the dragged component and triggers a repaint of this
     * glass pane.
     *
     * @param location the new location for the dragged component.
     */
    public final void moveTo(Point location) {

        int verticalOffset = 0;
        // Nudges the snapshot 4 pixels in the direction of travel: up when the pointer is above
        // its start row, down when it is below, and not at all on the same row.
        if (location.y < startScreenY) verticalOffset = -4;
        if (location.y > startScreenY) verticalOffset = 4;
        screenMouseLocation = location;
        paneMouseLocation = new Point(location);
        SwingUtilities.convertPointFromScreen(paneMouseLocation, this);

        logger.debug ("                     MoveTo Mouse Screen Location  : " + screenMouseLocation);
        logger.debug ("MoveTo Mouse Location (Pane)  : " + paneMouseLocation);
        // Continuing the startDrag example with the pane at the screen origin, moveTo((150,260))
        // gives pane point (150,260); since 260 > 210 it adds 4, so the snapshot's corner lands at
        // (120,254).
        paneMouseLocation.x = paneMouseLocation.x - xMouseStartOffset;
        paneMouseLocation.y = paneMouseLocation.y  - yMouseStartOffset + verticalOffset ;
        logger.debug ("MoveTo adj Mouse Location (Pane)  : " + paneMouseLocation);
        repaint();
    }

    /**
     * Paints the image of the dragged component at the mouse location, or else the
     * trial message overlay.
     */
    @Override
    protected void paintComponent(Graphics g) {
        // startDrag sets both values, and while a snapshot exists the overlay is never painted.
        if (this.screenshot != null && paneMouseLocation != null) {

            if (PlatformUtils.isMac()) {
                logger.debug("drawing at Mouse Location (Pane):=" + paneMouseLocation);
                g.drawImage(screenshot, paneMouseLocation.x, paneMouseLocation.y, null  );
            } else {
                g.drawImage(screenshot, paneMouseLocation.x, paneMouseLocation.y,  null  );
            }
            return;

        }


        if (messageLabel == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle clip = g.getClipBounds();
        // The overlay fills only the clip area with the background colour (white after
        // initGlassPane) at 75% opacity, dimming what lies beneath.
        AlphaComposite ac = AlphaComposite.SrcOver.derive(0.75f);
        g2d.getComposite();
        g2d.setComposite(ac);
        g.setColor(getBackground());
        g2d.fillRect(clip.x, clip.y, clip.width, clip.height);

        FontMetrics fm = g.getFontMetrics();


        String textMessage = "Trial Expired! Please Purchase the Full Version at www.vendor.example";
        int labelWidth = this.messageLabel.getWidth();
        // The text starts a quarter of the way across the width left beside the label; for
        // example, a pane 800 wide and a label 200 wide give x = 150. The baseline y centres the
        // label height plus the font descent.
        int mhStart = (getWidth() - labelWidth) / 4;
        int mvStart = (getHeight() - messageLabel.getHeight() - fm.getDescent()) / 2;
        g2d.setColor(Color.red);
        g2d.drawString(textMessage, mhStart, mvStart);

    }

    final void initGlassPane() {
        // This must be called to enable the overlay; until then messageLabel is null and
        // paintComponent draws nothing when there is no snapshot.
        messageLabel = new JLabel();
        // empty listeners keep input from reaching the components below
        addMouseListener(new MouseAdapter() {
        });
        addMouseMotionListener(new MouseMotionAdapter() {
        });
        addKeyListener(new KeyAdapter() {
        });
        // With focus traversal keys off, Tab and Shift-Tab arrive as ordinary key events for this
        // pane, so focus cannot be tabbed to components behind it.
        setFocusTraversalKeysEnabled(false);
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                // Taking focus whenever the pane is shown sends key events to the pane's empty key
                // listener instead of the window's components.
                requestFocusInWindow();
            }
        });
        setBackground(Color.WHITE);
        // Component font, which the Graphics passed to paintComponent uses for the message text.
        setFont(new Font("Default", Font.BOLD, 16));


        setVisible(true);
    }
}
