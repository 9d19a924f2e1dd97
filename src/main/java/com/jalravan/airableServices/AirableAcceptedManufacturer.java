package com.jalravan.airableServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Manufacturers whose speakers may play the Airable services; compared without case with the
 * manufacturer that each speaker of the zone reports.
 */
public class AirableAcceptedManufacturer {
   /**
    * The speakers this app is made for: the app's own brand, and the maker that the setup
    * assistant's WS 200 / WS 300 pictures name.
    */
   public static final List<String> mAcceptedManufacturerList = new ArrayList<String>() {{
       add("Skideev");
       add("dhome");
   }};
}
