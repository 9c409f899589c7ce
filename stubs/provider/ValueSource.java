// Stand-in for Play Billing's connection listener as the project hands it in: a source of the action to run.
package provider;

public interface ValueSource {
    Object get();
}
