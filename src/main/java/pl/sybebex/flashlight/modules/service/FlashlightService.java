/*
 * Background service that owns the CameraController. Start intents drive it: a FLASHLIGHT extra
 * sets the torch, and a SOURCE extra stops every mode running in MainActivity and clears static UI
 * flags. Binding returns a Messenger whose ClientRegistrationHandler adds each sender's replyTo to
 * clients. A configuration change refreshes the widget.
 */
package pl.sybebex.flashlight.modules.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.Messenger;

import java.util.LinkedList;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.control.CameraController;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.modules.musicFlashlight.MusicFlashlightFragmentSpike;
import pl.sybebex.flashlight.modules.strobe.StrobeFragment;
import pl.sybebex.flashlight.modules.widget.FlashlightWidgetProvider;

public class FlashlightService extends Service {

    CameraController controller;
    /**
     * Raw list of client Messengers filled by ClientRegistrationHandler, which skips ones already
     * present.
     */
    LinkedList clients = new LinkedList();
    final Messenger messenger = new Messenger(new ClientRegistrationHandler(this));

    @Override
    public void onConfigurationChanged(Configuration config) {
        Logger.verbose("herp", "onConfigurationChanged() Called");
        FlashlightWidgetProvider.updateWidget(this, true);
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("FlashlightService", "Creating service");
        this.initController();
    }

    /**
     * Lazy and idempotent; the application context keeps the controller from holding this
     * service's own context.
     */
    private void initController() {
        if (this.controller == null) {
            Logger.info("FlashlightService", "Initializing flashlight");
            this.controller = new CameraController(this.getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        Logger.info("FlashlightService", "Service destroyed D:");
        // Releases the camera through the controller when the service ends.
        this.controller.shutdown();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("FlashlightService", "onStartCommand");
        boolean enableFlashlight;

        // The system can deliver a null intent when it restarts the service, so the torch value
        // defaults to off.
        if (intent != null) {
            enableFlashlight = intent.getBooleanExtra("FLASHLIGHT", false);
        } else {
            enableFlashlight = false;
        }

        // Re-creates the controller if it is still null here, so the calls below have one.
        if (this.controller == null) {
            Logger.error("FlashlightService",
                    "FlashlightServiceManager is null. It is very very sad and should never happen. But it did.");
            this.initController();
        }

        if (intent != null) {
            // The torch is changed only when the extra is present; an intent without it leaves the
            // torch as it is.
            if (intent.hasExtra("FLASHLIGHT")) {
                this.controller.setTorch(enableFlashlight);
            }

            // Only the presence of SOURCE matters, not its value; the static flags are cleared so
            // the strobe and music screens show as off.
            if (intent.hasExtra("SOURCE")) {
                if (MainActivity.controller != null) {
                    MainActivity.controller.notifyFragmentsStop();
                    MainActivity.controller.manager.stopAll();
                    MainActivity.controller.resetLightbulb();
                    StrobeFragment.savedChecked = false;
                    MusicFlashlightFragmentSpike.flashlightOn = false;
                }
            }
        }

        // The base implementation also calls onStart, which is what logs that the service is
        // running.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.info("FlashlightService", "Flashlight service is running");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients send messages to this binder to register their replyTo Messenger.
        return messenger.getBinder();
    }
}
