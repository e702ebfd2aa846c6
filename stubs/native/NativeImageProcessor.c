/* Stand-in for the native image library that the photo filters load with
   System.loadLibrary("NativeImageProcessor"): the filters in stubs/ are pure Java, so it is empty. */
void native_image_processor_stub(void) {}
