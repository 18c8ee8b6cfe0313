package pl.sybebex.flashlight.mode;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import pl.sybebex.flashlight.control.Logger;

/**
 * Keeps FlashlightManager's service messenger in step with the binding state.
 */
class ServiceConnector implements ServiceConnection {
	final FlashlightManager manager;
	
	ServiceConnector(FlashlightManager manager) {
		this.manager = manager;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// This is called when the connection with the service has been
		// established, giving us the object we can use to
		// interact with the service. We are communicating with the
		// service using a Messenger, so here we get a client-side
		// representation of that from the raw IBinder object.
		manager.serviceMessenger = new Messenger(service);
		Logger.info("ServiceConnector", "onServiceConnected");
		try {
			// what=1 with replyTo registers the manager's reply messenger, so the service can
			// report flashlight state back to it.
			Message msg = Message.obtain(null, 1);
			msg.replyTo = manager.replyMessenger;
			manager.serviceMessenger.send(msg);
		} catch (RemoteException e) {
			// In this case the service has crashed before we could even do
			// anything with it
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		manager.serviceMessenger = null;
		Logger.info("ServiceConnector", "onServiceDisconnected");
	}
}
