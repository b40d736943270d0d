/*
 * Stand-in for the Gridsum analytics SDK (com.gridsum.*), a tracking service that can't be had
 * here: a plain stand-in with the members the app calls; it records and sends nothing.
 */
package com.gridsum.videotracker.entity;

public class LiveMetaInfo {
}
