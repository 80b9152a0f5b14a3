/*
 * Defines the binder contract between clients and the manager service, plus both ends of its wire
 * format. A client obtains an implementation through Stub.asInterface. Proxy turns each method
 * call into a numbered transaction: it writes the interface token and the arguments, then reads
 * the exception header and the result. Stub.onTransact on the serving side checks the token, reads
 * the arguments in the same order, calls the matching abstract method and writes the reply.
 * _Parcel carries nullable Parcelables as a 0/1 flag followed by the body, and Default answers
 * every call with 0, null or nothing.
 */
package com.nhn.android.vaccine.msec.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public interface MgrSrvAIDL extends IInterface
{
  /**
   * Proxy writes this token at the start of every request, and Stub checks it with
   * enforceInterface. attachInterface and queryLocalInterface also use it as the key, so both
   * processes must be built with the same string.
   */
  static final String DESCRIPTOR = "com.nhn.android.vaccine.msec.mgr.MgrSrvAIDL";

  /**
   * Each int result travels back as a single int after the exception header. What the numbers mean
   * depends on the implementation: MgrSrvBinder, for example, returns 1 when an EngineParam
   * carries no binder.
   */
  public String getEngineVersion() throws RemoteException;
  public int checkEngineVersion(String inVersion) throws RemoteException;
  public int engineUpdateStart(EngineParam serviceMessenger) throws RemoteException;
  public int engineUpdateCancel() throws RemoteException;
  public void testEngineUpdateSchedule() throws RemoteException;
  public int getTotalMalwareScanCount(int scanType) throws RemoteException;
  public int malwareScan(EngineParam serviceMessenger, int scanType) throws RemoteException;
  public int integrityCheck(EngineParam serviceMessenger) throws RemoteException;
  public EngineParam integrityCheckResult() throws RemoteException;
  public int integrityCheckTotalStep(int scanType) throws RemoteException;
  public void setIntegrityData(EngineParam infoList) throws RemoteException;
  public int scanStop() throws RemoteException;
  public int scanWait() throws RemoteException;
  public int scanResume() throws RemoteException;
  public int deleteMalApp(String inPackageName) throws RemoteException;
  public int deleteMalFile(String infileName) throws RemoteException;
  public int realtimeAlertStart() throws RemoteException;
  public int stopRealtimeScan() throws RemoteException;
  public int startRealtimeScan() throws RemoteException;
  public int stopAntiSmishing() throws RemoteException;
  public int startAntiSmishing() throws RemoteException;
  public int getConfigurationValue(String key) throws RemoteException;
  public int setConfigurationValue(String key, boolean value) throws RemoteException;
  public int checkBind() throws RemoteException;
  public int IPUengineUpdateStart(EngineParam serviceMessenger) throws RemoteException;
  public int checkInstantPattern() throws RemoteException;
  /**
   * The list is untyped, but Stub writes it with writeStringList and Proxy rebuilds it with
   * createStringArrayList, so every element must be a String.
   */
  public List getExternalStorageFileList() throws RemoteException;

  /**
   * Serving-side base class: a subclass supplies the interface methods, and this class decodes
   * incoming transactions into calls on them.
   */
  public static abstract class Stub extends Binder implements MgrSrvAIDL
  {
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface return it directly when
      // client and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A binder from the same process gives back the implementing object
     * itself, so calls skip parceling entirely. Any other binder is wrapped in a new Proxy.
     */
    public static MgrSrvAIDL asInterface(IBinder obj)
    {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof MgrSrvAIDL))) {
        return ((MgrSrvAIDL)iin);
      }
      // Proxy has no constructor that takes the binder, so the field is filled in right after
      // construction.
      Proxy proxy = new Proxy();
      proxy.remote = obj;
      return proxy;
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      // Only codes in the user range carry the token. INTERFACE_TRANSACTION lies outside that
      // range, so it is answered without a token check.
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
      // This answers the framework's interface query with the descriptor string itself.
      case INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      case TRANSACTION_getEngineVersion:
      {
        String _result = getEngineVersion();
        // The exception header must come before the result, because Proxy.call runs readException
        // before it reads the value.
        reply.writeNoException();
        reply.writeString(_result);
        return true;
      }
      case TRANSACTION_checkEngineVersion:
      {
        String _arg0;
        _arg0 = data.readString();
        int _result = checkEngineVersion(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_engineUpdateStart:
      {
        EngineParam _arg0;
        // If the flag in the request is 0, this yields null. MgrSrvBinder calls getBinder on the
        // argument straight away, so a null EngineParam there throws.
        _arg0 = (EngineParam)_Parcel.readTypedParcel(data, EngineParam.CREATOR);
        int _result = engineUpdateStart(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_engineUpdateCancel:
      {
        int _result = engineUpdateCancel();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_testEngineUpdateSchedule:
      {
        testEngineUpdateSchedule();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_getTotalMalwareScanCount:
      {
        int _arg0;
        _arg0 = data.readInt();
        int _result = getTotalMalwareScanCount(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_malwareScan:
      {
        EngineParam _arg0;
        _arg0 = (EngineParam)_Parcel.readTypedParcel(data, EngineParam.CREATOR);
        int _arg1;
        _arg1 = data.readInt();
        int _result = malwareScan(_arg0, _arg1);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_integrityCheck:
      {
        EngineParam _arg0;
        _arg0 = (EngineParam)_Parcel.readTypedParcel(data, EngineParam.CREATOR);
        int _result = integrityCheck(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_integrityCheckResult:
      {
        EngineParam _result = integrityCheckResult();
        reply.writeNoException();
        // PARCELABLE_WRITE_RETURN_VALUE tells the Parcelable that it is being written as a call's
        // return value. A null result is sent as a single 0 flag.
        _Parcel.writeTypedParcel(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        return true;
      }
      case TRANSACTION_integrityCheckTotalStep:
      {
        int _arg0;
        _arg0 = data.readInt();
        int _result = integrityCheckTotalStep(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_setIntegrityData:
      {
        EngineParam _arg0;
        _arg0 = (EngineParam)_Parcel.readTypedParcel(data, EngineParam.CREATOR);
        setIntegrityData(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_scanStop:
      {
        int _result = scanStop();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_scanWait:
      {
        int _result = scanWait();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_scanResume:
      {
        int _result = scanResume();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_deleteMalApp:
      {
        String _arg0;
        _arg0 = data.readString();
        int _result = deleteMalApp(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_deleteMalFile:
      {
        String _arg0;
        _arg0 = data.readString();
        int _result = deleteMalFile(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_realtimeAlertStart:
      {
        int _result = realtimeAlertStart();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_stopRealtimeScan:
      {
        int _result = stopRealtimeScan();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_startRealtimeScan:
      {
        int _result = startRealtimeScan();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_stopAntiSmishing:
      {
        int _result = stopAntiSmishing();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_startAntiSmishing:
      {
        int _result = startAntiSmishing();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_getConfigurationValue:
      {
        String _arg0;
        _arg0 = data.readString();
        int _result = getConfigurationValue(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_setConfigurationValue:
      {
        String _arg0;
        _arg0 = data.readString();
        boolean _arg1;
        // The boolean travels as an int, and any nonzero value counts as true.
        // Proxy.setConfigurationValue writes 1 or 0.
        _arg1 = (0!=data.readInt());
        int _result = setConfigurationValue(_arg0, _arg1);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_checkBind:
      {
        int _result = checkBind();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_IPUengineUpdateStart:
      {
        EngineParam _arg0;
        _arg0 = (EngineParam)_Parcel.readTypedParcel(data, EngineParam.CREATOR);
        int _result = IPUengineUpdateStart(_arg0);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_checkInstantPattern:
      {
        int _result = checkInstantPattern();
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_getExternalStorageFileList:
      {
        // If the list is null, writeStringList writes -1, and the Proxy side turns that back into
        // null.
        List<String> _result = getExternalStorageFileList();
        reply.writeNoException();
        reply.writeStringList(_result);
        return true;
      }
      }
      // Codes not handled above go to Binder.onTransact, which answers the framework's own codes
      // and returns false for unknown ones.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements MgrSrvAIDL
    {
      /**
       * Set only by Stub.asInterface. asBinder returns it, so the proxy can be passed on or
       * unwrapped again.
       */
      private IBinder remote;

      @Override
      public IBinder asBinder() {
        return remote;
      }

      /**
       * One transaction: the interface token and the arguments args writes, then the reply's
       * exception, then what result reads from the reply (null for a void call).
       */
      private <T> T call(int code, Consumer<Parcel> args, Function<Parcel, T> result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // The token must be the first thing written, because Stub.onTransact reads it with
          // enforceInterface before any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          if (args != null) {
            args.accept(_data);
          }
          // Flag 0 makes this a two-way call, so the thread waits until the service has filled
          // _reply.
          remote.transact(code, _data, _reply, 0);
          // readException rethrows on this side any exception the service reported in the header.
          // In that case the result function is never run.
          _reply.readException();
          // Void methods pass null as the reader, so the call returns null and the reply body is
          // never read.
          return result != null ? result.apply(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public String getEngineVersion() throws RemoteException {
        return call(Stub.TRANSACTION_getEngineVersion, null, Parcel::readString);
      }

      @Override
      public int checkEngineVersion(String inVersion) throws RemoteException {
        return call(Stub.TRANSACTION_checkEngineVersion, d -> d.writeString(inVersion), Parcel::readInt);
      }

      @Override
      public int engineUpdateStart(EngineParam serviceMessenger) throws RemoteException {
        // Flag 0 is the ordinary flag for an argument. A null serviceMessenger is sent as a 0
        // flag.
        return call(Stub.TRANSACTION_engineUpdateStart, d -> _Parcel.writeTypedParcel(d, serviceMessenger, 0), Parcel::readInt);
      }

      @Override
      public int engineUpdateCancel() throws RemoteException {
        return call(Stub.TRANSACTION_engineUpdateCancel, null, Parcel::readInt);
      }

      @Override
      public void testEngineUpdateSchedule() throws RemoteException {
        call(Stub.TRANSACTION_testEngineUpdateSchedule, null, null);
      }

      @Override
      public int getTotalMalwareScanCount(int scanType) throws RemoteException {
        return call(Stub.TRANSACTION_getTotalMalwareScanCount, d -> d.writeInt(scanType), Parcel::readInt);
      }

      @Override
      public int malwareScan(EngineParam serviceMessenger, int scanType) throws RemoteException {
        // The EngineParam goes first and the int second, matching the read order in
        // Stub.onTransact for TRANSACTION_malwareScan. Swapping the two lines would misread both
        // values.
        return call(Stub.TRANSACTION_malwareScan, d -> {
          _Parcel.writeTypedParcel(d, serviceMessenger, 0);
          d.writeInt(scanType);
        }, Parcel::readInt);
      }

      @Override
      public int integrityCheck(EngineParam serviceMessenger) throws RemoteException {
        return call(Stub.TRANSACTION_integrityCheck, d -> _Parcel.writeTypedParcel(d, serviceMessenger, 0), Parcel::readInt);
      }

      @Override
      public EngineParam integrityCheckResult() throws RemoteException {
        // The result is null when the service returned null and wrote a 0 flag. Unboxing is not
        // involved here, unlike the int calls.
        return call(Stub.TRANSACTION_integrityCheckResult, null, r -> (EngineParam)_Parcel.readTypedParcel(r, EngineParam.CREATOR));
      }

      @Override
      public int integrityCheckTotalStep(int scanType) throws RemoteException {
        return call(Stub.TRANSACTION_integrityCheckTotalStep, d -> d.writeInt(scanType), Parcel::readInt);
      }

      @Override
      public void setIntegrityData(EngineParam infoList) throws RemoteException {
        // A void call with arguments: the request carries the EngineParam, and only the exception
        // header is read back.
        call(Stub.TRANSACTION_setIntegrityData, d -> _Parcel.writeTypedParcel(d, infoList, 0), null);
      }

      @Override
      public int scanStop() throws RemoteException {
        return call(Stub.TRANSACTION_scanStop, null, Parcel::readInt);
      }

      @Override
      public int scanWait() throws RemoteException {
        return call(Stub.TRANSACTION_scanWait, null, Parcel::readInt);
      }

      @Override
      public int scanResume() throws RemoteException {
        return call(Stub.TRANSACTION_scanResume, null, Parcel::readInt);
      }

      @Override
      public int deleteMalApp(String inPackageName) throws RemoteException {
        return call(Stub.TRANSACTION_deleteMalApp, d -> d.writeString(inPackageName), Parcel::readInt);
      }

      @Override
      public int deleteMalFile(String infileName) throws RemoteException {
        return call(Stub.TRANSACTION_deleteMalFile, d -> d.writeString(infileName), Parcel::readInt);
      }

      @Override
      public int realtimeAlertStart() throws RemoteException {
        return call(Stub.TRANSACTION_realtimeAlertStart, null, Parcel::readInt);
      }

      @Override
      public int stopRealtimeScan() throws RemoteException {
        return call(Stub.TRANSACTION_stopRealtimeScan, null, Parcel::readInt);
      }

      @Override
      public int startRealtimeScan() throws RemoteException {
        return call(Stub.TRANSACTION_startRealtimeScan, null, Parcel::readInt);
      }

      @Override
      public int stopAntiSmishing() throws RemoteException {
        return call(Stub.TRANSACTION_stopAntiSmishing, null, Parcel::readInt);
      }

      @Override
      public int startAntiSmishing() throws RemoteException {
        return call(Stub.TRANSACTION_startAntiSmishing, null, Parcel::readInt);
      }

      @Override
      public int getConfigurationValue(String key) throws RemoteException {
        return call(Stub.TRANSACTION_getConfigurationValue, d -> d.writeString(key), Parcel::readInt);
      }

      @Override
      public int setConfigurationValue(String key, boolean value) throws RemoteException {
        return call(Stub.TRANSACTION_setConfigurationValue, d -> {
          d.writeString(key);
          // The boolean is written as 1 or 0, which Stub turns back into a boolean with a nonzero
          // test.
          d.writeInt(value ? 1 : 0);
        }, Parcel::readInt);
      }

      @Override
      public int checkBind() throws RemoteException {
        return call(Stub.TRANSACTION_checkBind, null, Parcel::readInt);
      }

      @Override
      public int IPUengineUpdateStart(EngineParam serviceMessenger) throws RemoteException {
        return call(Stub.TRANSACTION_IPUengineUpdateStart, d -> _Parcel.writeTypedParcel(d, serviceMessenger, 0), Parcel::readInt);
      }

      @Override
      public int checkInstantPattern() throws RemoteException {
        return call(Stub.TRANSACTION_checkInstantPattern, null, Parcel::readInt);
      }

      @Override
      public List getExternalStorageFileList() throws RemoteException {
        // createStringArrayList returns null when the service wrote a null list, so callers may
        // receive null as well as an empty list.
        return call(Stub.TRANSACTION_getExternalStorageFileList, null, Parcel::createStringArrayList);
      }
    }

    /**
     * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, which is 1, so
     * getEngineVersion is 1 and getExternalStorageFileList is 27. Changing an offset changes the
     * code on the wire, so Proxy and Stub must come from the same table.
     */
    static final int TRANSACTION_getEngineVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_checkEngineVersion = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_engineUpdateStart = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_engineUpdateCancel = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_testEngineUpdateSchedule = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getTotalMalwareScanCount = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_malwareScan = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_integrityCheck = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_integrityCheckResult = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_integrityCheckTotalStep = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_setIntegrityData = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_scanStop = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_scanWait = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_scanResume = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_deleteMalApp = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_deleteMalFile = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_realtimeAlertStart = (IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_stopRealtimeScan = (IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_startRealtimeScan = (IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_stopAntiSmishing = (IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_startAntiSmishing = (IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_getConfigurationValue = (IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_setConfigurationValue = (IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_checkBind = (IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_IPUengineUpdateStart = (IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_checkInstantPattern = (IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_getExternalStorageFileList = (IBinder.FIRST_CALL_TRANSACTION + 26);
  }
  /**
   * Helpers that encode a nullable Parcelable as an int presence flag followed, when present, by
   * the object's own data.
   */
  public static class _Parcel
  {
    private static Object readTypedObject(Parcel parcel, Parcelable.Creator c)
    {
      // A flag of 0 means null. Any other value hands the rest of the parcel to the creator.
      return (parcel.readInt() != 0) ? c.createFromParcel(parcel) : null;
    }
    /**
     * Writes 1 and then the body for a value, or a lone 0 for null. This is the exact layout that
     * readTypedObject expects.
     */
    private static void writeTypedObject(Parcel parcel, Parcelable value, int parcelableFlags) {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
    /**
     * Public entry points used by Stub and Proxy; they only forward to the private helpers.
     */
    public static Object readTypedParcel(Parcel parcel, Parcelable.Creator c)
    {
      return readTypedObject(parcel, c);
    }

    public static void writeTypedParcel(Parcel parcel, Parcelable value, int parcelableFlags)
    {
      writeTypedObject(parcel, value, parcelableFlags);
    }

  }
  /**
   * Do-nothing implementation: every int method returns 0, every object method returns null, and
   * the void methods do nothing. asBinder returns null, so an instance cannot be sent across a
   * binder.
   */
  public static class Default implements MgrSrvAIDL
  {
    @Override
    public int IPUengineUpdateStart(EngineParam serviceMessenger) {
      return 0;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public int checkBind() {
      return 0;
    }

    @Override
    public int checkEngineVersion(String inVersion) {
      return 0;
    }

    @Override
    public int checkInstantPattern() {
      return 0;
    }

    @Override
    public int deleteMalApp(String inPackageName) {
      return 0;
    }

    @Override
    public int deleteMalFile(String infileName) {
      return 0;
    }

    @Override
    public int engineUpdateCancel() {
      return 0;
    }

    @Override
    public int engineUpdateStart(EngineParam serviceMessenger) {
      return 0;
    }

    @Override
    public int getConfigurationValue(String key) {
      return 0;
    }

    @Override
    public String getEngineVersion() {
      return null;
    }

    @Override
    public List getExternalStorageFileList() {
      return null;
    }

    @Override
    public int getTotalMalwareScanCount(int scanType) {
      return 0;
    }

    @Override
    public int integrityCheck(EngineParam serviceMessenger) {
      return 0;
    }

    @Override
    public EngineParam integrityCheckResult() {
      return null;
    }

    @Override
    public int integrityCheckTotalStep(int scanType) {
      return 0;
    }

    @Override
    public int malwareScan(EngineParam serviceMessenger, int scanType) {
      return 0;
    }

    @Override
    public int realtimeAlertStart() {
      return 0;
    }

    @Override
    public int scanResume() {
      return 0;
    }

    @Override
    public int scanStop() {
      return 0;
    }

    @Override
    public int scanWait() {
      return 0;
    }

    @Override
    public int setConfigurationValue(String key, boolean value) {
      return 0;
    }

    /**
     * The data is ignored.
     */
    @Override
    public void setIntegrityData(EngineParam infoList) {
    }

    @Override
    public int startAntiSmishing() {
      return 0;
    }

    @Override
    public int startRealtimeScan() {
      return 0;
    }

    @Override
    public int stopAntiSmishing() {
      return 0;
    }

    @Override
    public int stopRealtimeScan() {
      return 0;
    }

    @Override
    public void testEngineUpdateSchedule() {
    }
  }
}
