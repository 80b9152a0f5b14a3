package google.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ApiScanRequestV3OuterClass$ApiScanRequestV3 extends GeneratedMessageLite implements MessageLiteOrBuilder {

  private ApiScanRequestV3OuterClass$ApiScanRequestV3() {
  }

  private int bitField0_;

  public static final int SERVICE_KEY_FIELD_NUMBER = 1;
  private com.google.protobuf.StringValue serviceKey_;
  public com.google.protobuf.StringValue getServiceKey() {
    return serviceKey_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : serviceKey_;
  }
  private void setServiceKey(com.google.protobuf.StringValue value) {
    value.getClass();
    serviceKey_ = value;
    bitField0_ |= 0x00000001;
  }
  private void clearServiceKey() {
    serviceKey_ = null;
    bitField0_ &= ~0x00000001;
  }
  public boolean hasServiceKey() {
    return (bitField0_ & 0x00000001) != 0;
  }
  private void mergeServiceKey(com.google.protobuf.StringValue value) {
    value.getClass();
    if (serviceKey_ != null &&
        serviceKey_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      GeneratedMessageLite.Builder builder = com.google.protobuf.StringValue.newBuilder(serviceKey_);
      builder.mergeFrom(value);
      serviceKey_ = (com.google.protobuf.StringValue) builder.buildPartial();
    } else {
      serviceKey_ = value;
    }
    bitField0_ |= 0x00000001;
  }

  public static final int UDID_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue udid_;
  public com.google.protobuf.StringValue getUdid() {
    return udid_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : udid_;
  }
  private void setUdid(com.google.protobuf.StringValue value) {
    value.getClass();
    udid_ = value;
    bitField0_ |= 0x00000002;
  }
  private void clearUdid() {
    udid_ = null;
    bitField0_ &= ~0x00000002;
  }
  public boolean hasUdid() {
    return (bitField0_ & 0x00000002) != 0;
  }
  private void mergeUdid(com.google.protobuf.StringValue value) {
    value.getClass();
    if (udid_ != null &&
        udid_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      GeneratedMessageLite.Builder builder = com.google.protobuf.StringValue.newBuilder(udid_);
      builder.mergeFrom(value);
      udid_ = (com.google.protobuf.StringValue) builder.buildPartial();
    } else {
      udid_ = value;
    }
    bitField0_ |= 0x00000002;
  }

  public static final int USERID_FIELD_NUMBER = 3;
  private com.google.protobuf.StringValue userid_;
  public com.google.protobuf.StringValue getUserid() {
    return userid_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : userid_;
  }
  private void setUserid(com.google.protobuf.StringValue value) {
    value.getClass();
    userid_ = value;
    bitField0_ |= 0x00000004;
  }
  private void clearUserid() {
    userid_ = null;
    bitField0_ &= ~0x00000004;
  }
  public boolean hasUserid() {
    return (bitField0_ & 0x00000004) != 0;
  }
  private void mergeUserid(com.google.protobuf.StringValue value) {
    value.getClass();
    if (userid_ != null &&
        userid_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      GeneratedMessageLite.Builder builder = com.google.protobuf.StringValue.newBuilder(userid_);
      builder.mergeFrom(value);
      userid_ = (com.google.protobuf.StringValue) builder.buildPartial();
    } else {
      userid_ = value;
    }
    bitField0_ |= 0x00000004;
  }

  public static final int APP_FIELD_NUMBER = 4;
  private App app_;
  public App getApp() {
    return app_ == null ? App.getDefaultInstance() : app_;
  }
  private void setApp(App value) {
    value.getClass();
    app_ = value;
    bitField0_ |= 0x00000008;
  }
  private void clearApp() {
    app_ = null;
    bitField0_ &= ~0x00000008;
  }
  public boolean hasApp() {
    return (bitField0_ & 0x00000008) != 0;
  }
  private void mergeApp(App value) {
    value.getClass();
    if (app_ != null &&
        app_ != App.getDefaultInstance()) {
      GeneratedMessageLite.Builder builder = App.newBuilder(app_);
      builder.mergeFrom(value);
      app_ = (App) builder.buildPartial();
    } else {
      app_ = value;
    }
    bitField0_ |= 0x00000008;
  }


  public static final class App extends GeneratedMessageLite implements MessageLiteOrBuilder {

    private App() {
      malwareList_ = emptyProtobufList();
    }

    private int bitField0_;

    public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
    private com.google.protobuf.StringValue packageName_;
    public com.google.protobuf.StringValue getPackageName() {
      return packageName_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : packageName_;
    }
    private void setPackageName(com.google.protobuf.StringValue value) {
      value.getClass();
      packageName_ = value;
      bitField0_ |= 0x00000001;
    }
    private void clearPackageName() {
      packageName_ = null;
      bitField0_ &= ~0x00000001;
    }
    public boolean hasPackageName() {
      return (bitField0_ & 0x00000001) != 0;
    }
    private void mergePackageName(com.google.protobuf.StringValue value) {
      value.getClass();
      if (packageName_ != null &&
          packageName_ != com.google.protobuf.StringValue.getDefaultInstance()) {
        GeneratedMessageLite.Builder builder = com.google.protobuf.StringValue.newBuilder(packageName_);
        builder.mergeFrom(value);
        packageName_ = (com.google.protobuf.StringValue) builder.buildPartial();
      } else {
        packageName_ = value;
      }
      bitField0_ |= 0x00000001;
    }

    public static final int FINGERPRINT_FIELD_NUMBER = 2;
    private com.google.protobuf.StringValue fingerprint_;
    public com.google.protobuf.StringValue getFingerprint() {
      return fingerprint_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : fingerprint_;
    }
    private void setFingerprint(com.google.protobuf.StringValue value) {
      value.getClass();
      fingerprint_ = value;
      bitField0_ |= 0x00000002;
    }
    private void clearFingerprint() {
      fingerprint_ = null;
      bitField0_ &= ~0x00000002;
    }
    public boolean hasFingerprint() {
      return (bitField0_ & 0x00000002) != 0;
    }
    private void mergeFingerprint(com.google.protobuf.StringValue value) {
      value.getClass();
      if (fingerprint_ != null &&
          fingerprint_ != com.google.protobuf.StringValue.getDefaultInstance()) {
        GeneratedMessageLite.Builder builder = com.google.protobuf.StringValue.newBuilder(fingerprint_);
        builder.mergeFrom(value);
        fingerprint_ = (com.google.protobuf.StringValue) builder.buildPartial();
      } else {
        fingerprint_ = value;
      }
      bitField0_ |= 0x00000002;
    }

    public static final int MALWARE_LIST_FIELD_NUMBER = 3;
    private Internal.ProtobufList malwareList_;
    public List getMalwareListList() {
      return malwareList_;
    }
    public List
        getMalwareListOrBuilderList() {
      return malwareList_;
    }
    public int getMalwareListCount() {
      return malwareList_.size();
    }
    public Malware getMalwareList(int index) {
      return (Malware) malwareList_.get(index);
    }
    public ProtoMessageInterface getMalwareListOrBuilder(
        int index) {
      return (ProtoMessageInterface) malwareList_.get(index);
    }
    // replaces the shared immutable list with a mutable copy before any change
    private void ensureMalwareListIsMutable() {
      Internal.ProtobufList tmp = malwareList_;
      if (!tmp.isModifiable()) {
        malwareList_ =
            mutableCopy(tmp);
      }
    }

    private void setMalwareList(
        int index, Malware value) {
      value.getClass();
      ensureMalwareListIsMutable();
      malwareList_.set(index, value);
    }
    private void addMalwareList(Malware value) {
      value.getClass();
      ensureMalwareListIsMutable();
      malwareList_.add(value);
    }
    private void addMalwareList(
        int index, Malware value) {
      value.getClass();
      ensureMalwareListIsMutable();
      malwareList_.add(index, value);
    }
    private void addAllMalwareList(
        Iterable values) {
      ensureMalwareListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(values, malwareList_);
    }
    private void removeMalwareList(int index) {
      ensureMalwareListIsMutable();
      malwareList_.remove(index);
    }
    private void clearMalwareList() {
      malwareList_ = emptyProtobufList();
    }


    public static App getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final App DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new App();
      GeneratedMessageLite.registerDefaultInstance(App.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessageB newBuilder() {
      return (ProtoMessageB) DEFAULT_INSTANCE.createBuilder();
    }
    public static ProtoMessageB newBuilder(App prototype) {
      return (ProtoMessageB) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static App parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static App parseDelimitedFrom(InputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, options);
    }

    public static App parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static App parseFrom(ByteBuffer data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
    }

    public static App parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static App parseFrom(ByteString data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
    }

    public static App parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static App parseFrom(byte[] data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
    }

    public static App parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static App parseFrom(InputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, options);
    }

    public static App parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static App parseFrom(CodedInputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (App) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, options);
    }

    public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // dispatches on the ordinal of the requested operation
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
      switch (methodToInvoke.ordinal()) {
        case 3: { // new mutable instance
          return new App();
        }
        case 4: { // new builder
          return new ProtoMessageB(DEFAULT_INSTANCE);
        }
        case 2: { // message info
            Object[] objects = new Object[] {
              "bitField0_",
              "packageName_",
              "fingerprint_",
              "malwareList_",
              Malware.class,
            };
            String info =
                "\0\u0003\0\u0001\u0001\u0003\u0003\0\u0001\0\u0001\u1009\0\u0002\u1009\u0001\u0003\u001b";
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case 5: { // default instance
          return DEFAULT_INSTANCE;
        }
        case 6: { // parser
          Parser p = PARSER;
          if (p == null) {
            synchronized (App.class) {
              p = PARSER;
              if (p == null) {
                p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                PARSER = p;
              }
            }
          }
          return p;
        }
        case 0: { // memoized isInitialized
          return (byte) 1;
        }
        default: {
          throw null;
        }
      }
    }

    private static volatile Parser PARSER;

  }

  public static final class Malware extends GeneratedMessageLite implements ProtoMessageInterface {

    private Malware() {
    }

    private int bitField0_;

    public static final int FILE_TYPE_FIELD_NUMBER = 1;
    private int fileType_;
    public FileType getFileType() {
      FileType result = null;
      switch (fileType_) {
        case 0: result = FileType.APK; break;
        case 1: result = FileType.DEX; break;
      }
      return result == null ? FileType.UNRECOGNIZED : result;
    }
    public int getFileTypeValue() {
      return fileType_;
    }
    private void setFileType(FileType value) {
      this.fileType_ = value.getNumber();
    }
    private void setFileTypeValue(int value) {
      this.fileType_ = value;
    }
    private void clearFileType() {
      fileType_ = 0;
    }

    public static final int FILE_NAME_FIELD_NUMBER = 2;
    private com.google.protobuf.StringValue fileName_;
    public com.google.protobuf.StringValue getFileName() {
      return fileName_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : fileName_;
    }
    private void setFileName(com.google.protobuf.StringValue value) {
      value.getClass();
      fileName_ = value;
      bitField0_ |= 0x00000001;
    }
    private void clearFileName() {
      fileName_ = null;
      bitField0_ &= ~0x00000001;
    }
    public boolean hasFileName() {
      return (bitField0_ & 0x00000001) != 0;
    }
    private void mergeFileName(com.google.protobuf.StringValue value) {
      value.getClass();
      if (fileName_ != null &&
          fileName_ != com.google.protobuf.StringValue.getDefaultInstance()) {
        GeneratedMessageLite.Builder builder = com.google.protobuf.StringValue.newBuilder(fileName_);
        builder.mergeFrom(value);
        fileName_ = (com.google.protobuf.StringValue) builder.buildPartial();
      } else {
        fileName_ = value;
      }
      bitField0_ |= 0x00000001;
    }

    public static final int HASH_TYPE_FIELD_NUMBER = 3;
    private int hashType_;
    public HashType getHashType() {
      HashType result = null;
      switch (hashType_) {
        case 0: result = HashType.MD5; break;
        case 1: result = HashType.SHA1; break;
        case 2: result = HashType.SHA256; break;
      }
      return result == null ? HashType.UNRECOGNIZED : result;
    }
    public int getHashTypeValue() {
      return hashType_;
    }
    private void setHashType(HashType value) {
      this.hashType_ = value.getNumber();
    }
    private void setHashTypeValue(int value) {
      this.hashType_ = value;
    }
    private void clearHashType() {
      hashType_ = 0;
    }

    public static final int HASH_VALUE_FIELD_NUMBER = 4;
    private com.google.protobuf.StringValue hashValue_;
    public com.google.protobuf.StringValue getHashValue() {
      return hashValue_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : hashValue_;
    }
    private void setHashValue(com.google.protobuf.StringValue value) {
      value.getClass();
      hashValue_ = value;
      bitField0_ |= 0x00000002;
    }
    private void clearHashValue() {
      hashValue_ = null;
      bitField0_ &= ~0x00000002;
    }
    public boolean hasHashValue() {
      return (bitField0_ & 0x00000002) != 0;
    }
    private void mergeHashValue(com.google.protobuf.StringValue value) {
      value.getClass();
      if (hashValue_ != null &&
          hashValue_ != com.google.protobuf.StringValue.getDefaultInstance()) {
        GeneratedMessageLite.Builder builder = com.google.protobuf.StringValue.newBuilder(hashValue_);
        builder.mergeFrom(value);
        hashValue_ = (com.google.protobuf.StringValue) builder.buildPartial();
      } else {
        hashValue_ = value;
      }
      bitField0_ |= 0x00000002;
    }


    public static Malware getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Malware DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Malware();
      GeneratedMessageLite.registerDefaultInstance(Malware.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessageC newBuilder() {
      return (ProtoMessageC) DEFAULT_INSTANCE.createBuilder();
    }
    public static ProtoMessageC newBuilder(Malware prototype) {
      return (ProtoMessageC) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Malware parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Malware parseDelimitedFrom(InputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, options);
    }

    public static Malware parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Malware parseFrom(ByteBuffer data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
    }

    public static Malware parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Malware parseFrom(ByteString data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
    }

    public static Malware parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Malware parseFrom(byte[] data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
    }

    public static Malware parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Malware parseFrom(InputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, options);
    }

    public static Malware parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Malware parseFrom(CodedInputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
      return (Malware) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, options);
    }

    public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    // dispatches on the ordinal of the requested operation
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
      switch (methodToInvoke.ordinal()) {
        case 3: { // new mutable instance
          return new Malware();
        }
        case 4: { // new builder
          return new ProtoMessageC(DEFAULT_INSTANCE);
        }
        case 2: { // message info
            Object[] objects = new Object[] {
              "bitField0_",
              "fileType_",
              "fileName_",
              "hashType_",
              "hashValue_",
            };
            String info =
                "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\f\u0002\u1009\0\u0003\f\u0004\u1009\u0001";
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case 5: { // default instance
          return DEFAULT_INSTANCE;
        }
        case 6: { // parser
          Parser p = PARSER;
          if (p == null) {
            synchronized (Malware.class) {
              p = PARSER;
              if (p == null) {
                p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                PARSER = p;
              }
            }
          }
          return p;
        }
        case 0: { // memoized isInitialized
          return (byte) 1;
        }
        default: {
          throw null;
        }
      }
    }

    private static volatile Parser PARSER;

  }


  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final ApiScanRequestV3OuterClass$ApiScanRequestV3 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ApiScanRequestV3OuterClass$ApiScanRequestV3();
    GeneratedMessageLite.registerDefaultInstance(ApiScanRequestV3OuterClass$ApiScanRequestV3.class, DEFAULT_INSTANCE);
  }

  public static ProtoMessageA newBuilder() {
    return (ProtoMessageA) DEFAULT_INSTANCE.createBuilder();
  }
  public static ProtoMessageA newBuilder(ApiScanRequestV3OuterClass$ApiScanRequestV3 prototype) {
    return (ProtoMessageA) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseDelimitedFrom(InputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, options);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(ByteBuffer data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(ByteString data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(byte[] data, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, options);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(InputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, options);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ApiScanRequestV3OuterClass$ApiScanRequestV3 parseFrom(CodedInputStream input, ExtensionRegistryLite options) throws InvalidProtocolBufferException {
    return (ApiScanRequestV3OuterClass$ApiScanRequestV3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, options);
  }

  public static Parser parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  // dispatches on the ordinal of the requested operation
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
    switch (methodToInvoke.ordinal()) {
      case 3: { // new mutable instance
        return new ApiScanRequestV3OuterClass$ApiScanRequestV3();
      }
      case 4: { // new builder
        return new ProtoMessageA(DEFAULT_INSTANCE);
      }
      case 2: { // message info
          Object[] objects = new Object[] {
            "bitField0_",
            "serviceKey_",
            "udid_",
            "userid_",
            "app_",
          };
          String info =
              "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u1009\0\u0002\u1009\u0001\u0003\u1009\u0002\u0004\u1009\u0003";
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 5: { // default instance
        return DEFAULT_INSTANCE;
      }
      case 6: { // parser
        Parser p = PARSER;
        if (p == null) {
          synchronized (ApiScanRequestV3OuterClass$ApiScanRequestV3.class) {
            p = PARSER;
            if (p == null) {
              p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = p;
            }
          }
        }
        return p;
      }
      case 0: { // memoized isInitialized
        return (byte) 1;
      }
      default: {
        throw null;
      }
    }
  }

  private static volatile Parser PARSER;

}
