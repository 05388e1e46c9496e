/*
 * Holds shared static helpers for the user interface: a localized message bundle, icons kept in
 * public static fields, a bell sound that plays synchronously, and date helpers that compare times
 * or move dates to local midnight. loadIcons must run before any code reads the icon fields,
 * because they stay null until then. playBell opens its audio stream lazily, plays it to the end
 * and then closes and drops it, so every call starts from a fresh stream. The date helpers each
 * build a new Calendar from the current instant, while the two formatters are built once when the
 * class loads.
 */
package sytarix.main;

import com.apple.eawt.Application;
import com.explodingpixels.util.PlatformUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.ImageIcon;

public class SLUtil {

    // Globalized application strings
    public static ResourceBundle messages = ResourceBundle.getBundle("sytarix/main/resources/MessagesBundle", Locale.getDefault());

    public static ImageIcon addItemIcon;
    public static ImageIcon removeItemIcon;
    public static ImageIcon navLeftEnabledIcon;
    public static ImageIcon navLeftDisabledIcon;
    public static ImageIcon navRightEnabledIcon;
    public static ImageIcon navRightDisabledIcon;
    public static ImageIcon navUpEnabledIcon;
    public static ImageIcon navUpDisabledIcon;
    public static ImageIcon listSmallIcon;
    public static ImageIcon smallAlertIcon;
    public static ImageIcon smallAlertEmptyIcon;
    public static ImageIcon recurGreyIcon;
    public static ImageIcon alertRecurGreyIcon;
    public static ImageIcon upcomingIcon;
    public static ImageIcon todayIcon;
    public static ImageIcon overdueIcon;
    public static ImageIcon searchIcon;
    public static ImageIcon mailboxIcon;
    public static ImageIcon appIcon;
    public static ImageIcon reminderOnIcon;
    public static ImageIcon reminderOffIcon;
    public static ImageIcon syncOffIcon;
    public static ImageIcon printerIcon;
    
    /**
     * Set on the first call to playBell and cleared at the end of each playback, because by then
     * the stream has been read to its end.
     */
    private static AudioInputStream bellStream;
    
    /**
     * Blocks the caller until the whole sound has played, since the stream is written to the line
     * in a loop and then drained; audio errors while opening the stream come out unchecked through
     * sneakyThrow.
     */
    public static void playBell()
    {
        if(bellStream == null)
        {
            try
            {
                // SLUtil.class looks the resource up through this application's class loader
                // (Class.class lies in the java.base module and finds nothing there on Java 9 and
                // later), and the leading slash makes the path absolute; AudioSystem reads the URL
                // through a buffer of its own, also from a jar, whose streams cannot mark and reset;
                // a missing resource gives a null URL, which AudioSystem rejects, and that failure
                // is rethrown.
                bellStream =  AudioSystem.getAudioInputStream(SLUtil.class.getResource("/sytarix/main/resources/sound/bell.wav") );
            }
            catch (Exception e)
            {
                // Rethrow checked audio/IO exceptions without declaring them
                throw SLUtil.<RuntimeException>sneakyThrow(e);
            }
        }

        if(bellStream == null)
            return;
        else
        {
            AudioFormat format = bellStream.getFormat();
            SourceDataLine line = null;
            DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);

            // When the platform cannot supply a line for this format, nothing plays, but the
            // stream is still closed and dropped below.
            if(AudioSystem.isLineSupported(info))
            {
                try 
                {
                    line = (SourceDataLine) AudioSystem.getLine(info);
                    line.open(format);

                    // Set output volume
                    if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) 
                    {
                        FloatControl gain = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);

                        gain.setValue(gain.getMaximum());
                    }
                    
                    line.start();

                    int       nRead = 0;
                    // Holds one second of audio, which is the sample rate times the bytes per
                    // frame; for example, 44100 Hz with 4-byte frames gives 176400 bytes per read.
                    byte[]    abData = new byte[(int)format.getSampleRate() * format.getFrameSize()]; // 1 sec byte buffer
                    try 
                    {
                        // read returns -1 only at the end of the stream, so a read of zero bytes
                        // keeps the loop going without writing anything.
                        while (nRead >= 0) 
                        {
                            nRead = bellStream.read(abData, 0, abData.length);
                            if (nRead >= 0)
                                line.write(abData, 0, nRead);
                        } // while all bytes from the input-stream have been read
                    } 
                    catch (IOException e) 
                    {
                        e.printStackTrace();
                    } // catch

                    // drain waits until the queued bytes have played, so the close below does not
                    // cut off the end of the sound.
                    line.drain();
                    
                } 
                catch (LineUnavailableException e) 
                {
                    e.printStackTrace();
                } // catch
                finally
                {
                    if (line != null)
                        line.close();
                }
            }
            
            // The stream is now at its end, so closing and clearing it makes the next call open
            // the resource again.
            try
            {
                bellStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            bellStream = null;
        }

    } 

    /**
     * Must be called before any UI code reads the icon fields; every path is absolute on the
     * application's class path, as in playBell.
     */
    public static void loadIcons()
    {
        navLeftEnabledIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/nav/left_enabled1.png"));
        navLeftDisabledIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/nav/left_disabled1.png"));
        navRightEnabledIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/nav/right_enabled1.png"));
        navRightDisabledIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/nav/right_disabled1.png"));
        navUpEnabledIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/nav/uparrow_enabled.png"));
        navUpDisabledIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/nav/uparrow_disabled.png"));

        addItemIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/adddel/AddItem11.png"));
        removeItemIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/adddel/RemoveItem11.png"));

        @SuppressWarnings("unused")
        ImageIcon syncOnIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/toolbar/sync40x40_ON.png"));
        syncOffIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/toolbar/sync40x40_OFF.png"));

        reminderOnIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/toolbar/Reminder40x40_ON.png"));
        reminderOffIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/toolbar/Reminder40x40_OFF.png"));

        printerIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/toolbar/printer_grey.png"));

        smallAlertIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/alert_recur/smallalert.png"));
        smallAlertEmptyIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/alert_recur/smallalertempty.png"));
        recurGreyIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/alert_recur/recur_grey.png"));
        alertRecurGreyIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/alert_recur/alert_recur_grey.png"));

        upcomingIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/left/upcoming.png"));
        overdueIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/left/overdue.png"));
        todayIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/left/today.png"));
        searchIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/left/search.png"));
        mailboxIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/left/mailbox.png"));

        listSmallIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/ListSmall.png"));

        appIcon = new ImageIcon(SLUtil.class.getResource("/sytarix/main/resources/images/Icon.png"));
        // The dock icon is only set when PlatformUtils reports a Mac, because the com.apple.eawt
        // API is only used there.
        if (PlatformUtils.isMac())
            Application.getApplication().setDockIconImage(appIcon.getImage());

    }

    /**
     * Compares only the hour and minute in the default time zone, ignoring date and seconds; for
     * example, 09:30:15 on one day and 09:30:59 on another give true. Two nulls count as equal,
     * and a single null counts as unequal.
     */
    public static boolean sameTime(Date d1, Date d2)
    {
        if(d1 == null && d2 == null) return true;
        if((d1 == null && d2 != null) ||
            (d1 != null && d2 == null))
            return false;
        
        int h1 = d1.getHours();
        int h2 = d2.getHours();
        int m1 = d1.getMinutes();
        int m2 = d2.getMinutes();

        if(h1 == h2 && m1 == m2) return true; else return false;
    }

    /**
     * Both use the SHORT style of the default locale, taken when the class loads.
     */
    private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    private static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

    /**
     * Returns the date part, then a space and the time part when time is given; a null date gives
     * an empty string even when a time is passed.
     */
    public static String formatDateTime(Date date, Date time)
    {
        if(date == null) return "";

        String result = dateFormat.format(date);
        if (time != null) result += " " + timeFormat.format(time);

        return result;
    }

    /**
     * Only the year, month (index 0) and day are set, so the result keeps the current time of day
     * and milliseconds rather than midnight.
     */
    public static Date epochDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 1970);
        c.set(Calendar.MONTH	, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH	, 1);

        return c.getTime();
    }

    /**
     * Returns local midnight at the start of the current day, with milliseconds zeroed as well.
     */
    public static Date today()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE	, 0);
        c.set(Calendar.SECOND	, 0);
        c.set(Calendar.MILLISECOND	, 0);

        return c.getTime();
    }

    /**
     * Starts from today's local midnight and goes back one calendar day, so a day of 23 or 25
     * hours still gives the previous day's midnight.
     */
    public static Date yesterday()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE	, 0);
        c.set(Calendar.SECOND	, 0);
        c.set(Calendar.MILLISECOND	, 0);
        c.add(Calendar.DATE, -1);
        long time = c.getTimeInMillis();

        return new Date(time);
    }

    /**
     * Starts from today's local midnight and adds one calendar day, the same step as yesterday.
     */
    public static Date tomorrow()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE	, 0);
        c.set(Calendar.SECOND	, 0);
        c.set(Calendar.MILLISECOND	, 0);
        c.add(Calendar.DATE, 1);
        long time = c.getTimeInMillis();

        return new Date(time);
    }

    /**
     * Uses Calendar.add, which rolls over months and years, and accepts negative counts; for
     * example, days = 7 gives local midnight a week ahead, and days = -1 gives the previous day's
     * midnight.
     */
    public static Date dayFromToday(int days)
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE	, 0);
        c.set(Calendar.SECOND	, 0);
        c.set(Calendar.MILLISECOND	, 0);
        c.add(Calendar.DATE, days);

        return c.getTime();
    }

    /**
     * At the call site T is taken as RuntimeException, so the compiler asks for no throws clause,
     * while the cast is erased at run time and the original checked exception propagates
     * unchanged. The RuntimeException return type lets callers write "throw", so the compiler sees
     * that the branch ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
