/*
 * Stand-in for the secure-keyboard vendor's native core "DalreLia", which can't be had.
 * The Java layer (cn.dalrelia.DalreLiaEdit) calls nothing natively, so the library
 * only has to load: System.loadLibrary("DalreLia") and DalreLiaDriver's asset copy.
 */
