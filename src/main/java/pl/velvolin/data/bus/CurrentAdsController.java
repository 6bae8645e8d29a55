/*
 * A single static list shared by every screen. It is null until assigned, and each assignment
 * replaces the list for every reader.
 */
package pl.velvolin.data.bus;

import java.util.ArrayList;

import pl.velvolin.data.ad.Ad;

/**
 * Hands a list of ads between screens, too long for an intent.
 */
public class CurrentAdsController {

    public static ArrayList<Ad> ads;
}
