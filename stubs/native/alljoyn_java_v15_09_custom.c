/*
 * Stand-in for AllJoyn's native Java binding library (liballjoyn_java_v15_09_custom.so), which
 * CustomServiceClient loads with System.loadLibrary. The bus itself is simulated in Java by the
 * org.alljoyn.bus stand-in, so this library holds nothing: it only lets the load succeed.
 * The build compiles it into target/native, which the tests and the start put on java.library.path.
 */
int alljoyn_stand_in_loaded(void) { return 1; }
