/*
 * Subclass of JobIntentService whose dequeueWork returns null instead of propagating a
 * SecurityException thrown by the superclass.
 */
package androidx.core.app;

public abstract class HolopixJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException ex) {
            //Do nothing
        }
        return null;
    }
}
