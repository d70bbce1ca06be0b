package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Fabric API's event, not the project's code: listeners called in the order registered.
 */
public final class Event<T> {

   private final List<T> listeners = new ArrayList<>();

   public void register(T listener) {
      listeners.add(listener);
   }

   /** The host's part: calls every listener. */
   public void fire(Consumer<T> call) {
      listeners.forEach(call);
   }
}
