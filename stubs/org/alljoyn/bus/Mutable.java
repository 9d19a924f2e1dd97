// Stand-in for AllJoyn's Mutable: holders for values a bus call writes back.
package org.alljoyn.bus;

public class Mutable {

    public static class IntegerValue {
        public int value;

        public IntegerValue() {
        }
    }
}
