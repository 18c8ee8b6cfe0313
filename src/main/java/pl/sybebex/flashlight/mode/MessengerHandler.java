/*
 * Receives the service's replies for FlashlightManager: arg1 1 marks the service flashlight on, 2
 * marks it off, and any other value leaves serviceFlashlightOn unchanged.
 */
package pl.sybebex.flashlight.mode;

import android.os.Handler;
import android.os.Message;

import pl.sybebex.flashlight.control.Logger;

class MessengerHandler extends Handler {
	
	final FlashlightManager manager;
	
	MessengerHandler(FlashlightManager manager) {
		this.manager = manager;
	}
	
    @Override
    public void handleMessage(Message msg) {
        Logger.info("ServiceConnector", "ServiceConnector (FlashlightManager.java) received message.");
    	if (msg.arg1 == 1) { 
    		manager.serviceFlashlightOn = true;
    	} else if (msg.arg1 == 2) { 
    		manager.serviceFlashlightOn = false;
    	}
    }
}
