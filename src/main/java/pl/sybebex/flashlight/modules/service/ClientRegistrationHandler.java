package pl.sybebex.flashlight.modules.service;

import android.os.Handler;
import android.os.Message;

import pl.sybebex.flashlight.control.Logger;

/**
 * Every message, whatever its what value, adds its replyTo to the client list unless it is there
 * already, so a client sending many messages is listed once.
 */
class ClientRegistrationHandler extends Handler {
    final FlashlightService service;

   ClientRegistrationHandler(final FlashlightService f) {
        service = f;
    }
    @Override
    public void handleMessage(final Message msg) {
        if (!service.clients.contains(msg.replyTo))
            service.clients.add(msg.replyTo);
        Logger.info("Service", "Client size:" + service.clients.size());
    }
}
