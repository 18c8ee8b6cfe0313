package pl.sybebex.flashlight.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Keeps the manager's serviceMessenger in step with the binding.
 */
class ServiceConnector implements ServiceConnection {
	ServiceConnector(FlashlightManager flashlightManager) {
		this.manager = flashlightManager;
	}

	final FlashlightManager manager;

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// This is called when the connection with the service has been
		// established, giving us the object we can use to
		// interact with the service. We are communicating with
		// the service using a Messenger, so here we get a client-side
		// representation of that from the raw IBinder object.
		manager.serviceMessenger = new Messenger(service);

		Logger.info("ServiceConnector", "onServiceConnected");

		// Registration message: what 1 without a command, carrying replyMessenger so replies reach
		// ReplyHandler.
		Message msg = Message.obtain(null, 1);

		msg.replyTo = manager.replyMessenger;

		// A failed send is ignored and serviceMessenger stays set.
		try {
			manager.serviceMessenger.send(msg);
		} catch (RemoteException ex) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		manager.serviceMessenger = null;
		Logger.info("ServiceConnector", "onServiceDisconnected");
	}
}
