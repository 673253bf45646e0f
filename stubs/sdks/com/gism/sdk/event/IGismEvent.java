// Stand-in for the UC (Gism) attribution SDK's event type (see GismSDK).
package com.gism.sdk.event;

public interface IGismEvent {
    String describe();
}
