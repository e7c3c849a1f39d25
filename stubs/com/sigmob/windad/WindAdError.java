/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad error, which the app only names.
 */
package com.sigmob.windad;

public class WindAdError {
}
