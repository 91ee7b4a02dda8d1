/*
 * Wraps a Localytics session for analytics: screens and named events with string attributes are
 * tagged and uploaded, and most calls do nothing when the project configuration disables
 * Localytics. Until a session exists, tagEvent and tagScreen put items in pendingEvents; the first
 * openSession, reached through setAppContext, resumeSession or handlePushIntent, creates the
 * session, sets the customer id and replays the queue in order. Most methods catch failures and
 * either rethrow them wrapped in RuntimeException or log them, according to logExceptions. Screen
 * history lives in static fields shared by every instance.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.localytics.android.LocalyticsSession;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.Logger;
import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

/**
 * The Class LocalyticsHelper
 */
public class LocalyticsHelper
{

    /**
     * Base for tracked events: a subclass supplies the name and callers fill the attribute map
     * sent with it.
     */
    public static abstract class AnalyticsEvent implements Serializable
    {
        abstract public String getName();

        protected HashMap<String, String> attributes = new HashMap<>();

        public void addAttribute(String key, String value)
        {
            // String.valueOf turns a null value into the text "null"; a repeated key replaces the
            // earlier value.
            attributes.put(key, String.valueOf(value));
        }

        public void addBooleanAttribute(String key, boolean value)
        {
            // Booleans are sent as "Yes" or "No", and addFlag always sends "Yes".
            addAttribute(key, value ? "Yes" : "No");
        }

        public void addFlag(String key)
        {
            addAttribute(key, "Yes");
        }

        public HashMap<String, String> getAttributes()
        {
            // Returns the live map, not a copy, so changes made by the caller are sent with the
            // event.
            return attributes;
        }
    }

    /**
     * Null until the first openSession while enabled; once set it is never replaced, and whether
     * it is null decides if items are sent or queued.
     */
    private LocalyticsSession session;
    /**
     * Static, so the most recently constructed helper decides the error policy for all instances.
     */
    public static boolean logExceptions = false;
    /**
     * Updated by tagScreen even while no session exists; previousScreen only changes when a
     * different, non-null screen arrives.
     */
    public static String currentScreen = "unknown";
    public static String previousScreen = "unknown";


    /**
     * Supplied by the project configuration; this class only calls getTags, whose result goes with
     * the session open and each event.
     */
    public interface LocalyticsDelegate
    {
        void flushEvents();
        List<String> getTags(Context context);
    }

    /**
     * Instantiates a new localytics helper.
     */
    public LocalyticsHelper()
    {
        // logExceptions is true on non-development builds. There, exceptions are logged.
        // Development builds rethrow them as RuntimeException.
        logExceptions = !ApplicationStatus.getInstance().getProjectConfiguration().isDevelopmentBuild();
    }

    /**
     * Register push and upload.
     *
     * @param context the context
     */
    public void registerPushAndUpload(Activity context)
    {
        if (enabled)
        {
            try
            {
                if (session != null)
                {
                    // The push project id is read through appContext, so setAppContext or
                    // resumeSession must have run; otherwise the lookup fails inside the try.
                    session.registerPush(appContext.getString(CommonResources.ResourceIds.flavor_gcm_project_id));
                    // handlePushIntent opens a session only if none exists, so here it just passes
                    // the activity's intent on.
                    handlePushIntent(context);
                    session.upload();
                }
            }
            catch (Exception e)
            {
                if (!logExceptions)
                {
                    throw new RuntimeException(e);
                }
                else
                {
                    Logger.logException("Localytics", e);
                }
            }
        }
    }

    public void handlePushIntent(Activity context)
    {
        if (enabled)
        {
            try
            {
                // Opening first means a push that starts the app gets a session, with queued items
                // replayed, before the intent is handled.
                openSession(context.getApplicationContext());
                session.handlePushReceived(context.getIntent());
            }
            catch (Exception e)
            {
                if (!logExceptions)
                {
                    throw new RuntimeException(e);
                }
                else
                {
                    Logger.logException("Localytics", e);
                }
            }
        }
    }

    /** The app instance context */
    private Context appContext;

    /**
     * Load the appContext.
     *
     * @param context the context
     */
    public void setAppContext(Context context)
    {
        if (enabled)
        {
            try
            {
                openSession(context);
                // Stores the application context rather than the one passed in, so a short-lived
                // activity is not kept.
                appContext = context.getApplicationContext();
            }
            catch (Exception e)
            {
                if (!logExceptions)
                {
                    throw new RuntimeException(e);
                }
                else
                {
                    Logger.logException("Localytics", e);
                }
            }
        }
    }

    /**
     * Read at instance creation, before the constructor body, and fixed for the life of the
     * helper.
     */
    private final boolean enabled = ApplicationStatus.getInstance().getProjectConfiguration().isLocalyticsEnabled();

    private final HashMap<Class<? extends AnalyticsEvent>, AnalyticsEvent> eventCache = new HashMap<>();

    public void openSession(Context context)
    {
        if (enabled)
        {
            // Only the first call while the session is null does work; later calls return at once
            // and leave the queue alone.
            if (session == null)
            {
                AppLogger.debug("LocalyticsUtil", "Localytics Session Started");
                session = new LocalyticsSession(context.getApplicationContext());
                // Tags come through getTags, which yields an empty list when the delegate fails
                // and errors are logged.
                session.open(getTags(context.getApplicationContext()));
                session.upload();

                // set user id
                String userId = ViewModel.getInstance().getSettingsViewModel().getUserSettings().uidt.get();
                // The customer id is the uidt value from user settings at the moment the session
                // opens; this class does not refresh it later.
                session.setCustomerId(userId);

                // Replay runs after session is set, so tagScreen and tagEvent send directly
                // instead of queueing again. Example: tagScreen("home") then tagEvent(e) with no
                // session leave ["home", e]; here "home" is tagged and uploaded, then e is tagged.
                while (pendingEvents.size() > 0)
                {
                    Object event = pendingEvents.poll();

                    // A null screen queued by tagScreen matches neither type and is dropped here.
                    if (event instanceof String)
                    {
                        tagScreen((String)event);
                    }
                    else if (event instanceof AnalyticsEvent)
                    {
                        tagEvent((AnalyticsEvent) event);
                    }
                }
            }
        }

    }


    /**
     * Resume.
     *
     * @param context the context
     */
    public void resumeSession(Context context)
    {
        if (enabled)
        {
            try
            {
                // Set before openSession so events replayed there get tags for this context.
                appContext = context.getApplicationContext();

                openSession(context);

                // Uploads again even when the session already existed.
                if (session != null) {
                    session.upload();
                }
                else
                {
                    // Development builds treat a missing session as an error; other builds go on
                    // without uploading.
                    if (ApplicationStatus.getInstance().getProjectConfiguration().isDevelopmentBuild())
                    {
                        throw new RuntimeException("localytics Session is null");
                    }
                }
            }
            catch (Exception e)
            {
                if (!logExceptions)
                {
                    throw new RuntimeException(e);
                }
                else
                {
                    Logger.logException("Localytics", e);
                }
            }
        }
    }

    /**
     * Uploads the atrubutes to the Localytics service.
     */
    public void upload()
    {
        if (enabled)
        {
            try
            {
                if (session != null)
                {
                    session.upload();
                }
            }
            catch (Exception e)
            {
                if (!logExceptions)
                {
                    throw new RuntimeException(e);
                }
                else
                {
                    Logger.logException("Localytics", e);
                }
            }
        }
    }

    /**
     * Raw queue holding String screen names and AnalyticsEvent objects in arrival order; it grows
     * without bound until a session opens.
     */
    private Queue pendingEvents = new LinkedList();

    /**
     * Tags the event, or queues it while no session is open.
     *
     * @param event the event
     */
    public void tagEvent(AnalyticsEvent event)
    {
        if (enabled)
        {
            try
            {
                if (session != null)
                {
                    String name = event.getName();

                    // Development builds log the name and every attribute before sending; this
                    // does not change what is sent.
                    if (ApplicationStatus.getInstance().getProjectConfiguration().isDevelopmentBuild())
                    {
                        StringBuilder string = new StringBuilder();
                        string.append("Event '" + name + "' tagged:");

                        // print attributes to log cat
                        Iterator it = event.getAttributes().entrySet().iterator();

                        while (it.hasNext())
                        {
                            Map.Entry pairs = (Map.Entry)it.next();
                            string.append("\n" + pairs.getKey() + ": " + pairs.getValue());
                        }
                        AppLogger.debug("DradatroLocalyticsFlavorImplementation", string.toString());
                    }

                    // Tags are built from appContext, which setAppContext or resumeSession sets.
                    session.tagEvent(name, event.getAttributes(), getTags(appContext));
                }
                else
                {
                    // The event object itself is queued, so attribute changes made before replay
                    // are sent too.
                    pendingEvents.add(event);
                }
            }
            catch (Exception e)
            {
                if (!logExceptions)
                {
                    throw new RuntimeException(e);
                }
                else
                {
                    Logger.logException("Localytics", e);
                }
            }
        }
    }

    /**
     * Tag screen.
     *
     * @param screen the screen
     */
    public void tagScreen(String screen)
    {
        if (enabled)
        {
            try
            {
                // Example: with currentScreen "map", tagScreen("settings") makes previousScreen
                // "map"; calling tagScreen("settings") again changes neither field, but still tags
                // and uploads the screen.
                if ((screen != null) && (!screen.equals(currentScreen)))
                {
                    previousScreen = currentScreen;
                    currentScreen = screen;
                }

                if (session != null)
                {
                    session.tagScreen(screen);
                    // Every screen tag triggers an upload, unlike tagEvent.
                    session.upload();
                    AppLogger.debug("DradatroLocalyticsFlavorImplementation", "Screen tagged:" + screen);
                }
                else
                {
                    pendingEvents.add(screen);
                }
            } catch (Exception e)
            {
                if (!logExceptions)
                {
                    throw new RuntimeException(e);
                }
                else
                {
                    Logger.logException("Localytics", e);
                }
            }
        }
    }

    /**
     * The track methods are plain aliases that route to tagEvent and tagScreen.
     */
    public void trackEvent(AnalyticsEvent event)
    {
        tagEvent(event);
    }

    public void trackScreen(String screen)
    {
        tagScreen(screen);
    }

    /**
     * Tags the activity's screen under its class name.
     */
    public void trackActivity(Activity activity)
    {
        // The screen name is the activity's simple class name, so renaming the class renames the
        // screen in analytics.
        tagScreen(activity.getClass().getSimpleName());
    }

    /**
     * Tags the login screen.
     */
    public void trackLogin(Activity activity)
    {
        // The activity argument is not used; every login is tagged as "login".
        tagScreen("login");
    }

    private List<String> getTags(Context p_objContext)
    {
        List<String> objRetVal;
        try
        {
            // Any failure, including a null delegate, is rethrown or logged; in the logged case an
            // empty tag list is returned.
            objRetVal = ApplicationStatus.getInstance().getProjectConfiguration().getLocalyticsDelegate().getTags(p_objContext);
        } catch (Exception e)
        {
            if (!logExceptions)
            {
                throw new RuntimeException(e);
            }
            else
            {
                Logger.logException("Localytics", e);
            }
            objRetVal = new ArrayList<>();
        }

        return objRetVal;
    }

    public String getLocalizedString(int p_intResId)
    {
        // Disabled helpers return ""; enabled ones start from "unknown", which stays if the lookup
        // fails.
        String strRetVal = enabled ? "unknown" : "";

        if (enabled)
        {
            try
            {
                // Resource id 0 gives "Not Set" without touching resources.
                if (p_intResId == 0)
                {
                    strRetVal = "Not Set";
                }
                else
                {
                    Resources res = appContext.getResources();

                    Configuration config = res.getConfiguration();
                    // Swaps the shared configuration to US English and reads the string, so the
                    // result is the English text whatever the device language.
                    Locale locale = Locale.US;
                    Locale locSaved = config.locale;
                    config.locale = locale;

                    DisplayMetrics metrics = res.getDisplayMetrics();
                    res = appContext.getResources();
                    res.updateConfiguration(config, metrics);

                    strRetVal = res.getString(p_intResId);
                    config.locale = locSaved;

                    // Puts the saved locale back so later lookups elsewhere use the device
                    // language again.
                    res.updateConfiguration(config, metrics);
                }
            }
            catch (Exception e)
            {
                if (!logExceptions)
                {
                    throw new RuntimeException(e);
                }
                else
                {
                    Logger.logException("Localytics", e);
                }
                strRetVal = "unknown";
            }
        }
        return strRetVal;
    }
}
