package unnamed;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ApiScanRequestV2OuterClass$ApiScanRequestV2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int HASHLIST_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    public static final int SERVICEKEY_FIELD_NUMBER = 2;
    public static final int UDID_FIELD_NUMBER = 3;
    public static final int USERID_FIELD_NUMBER = 4;
    private static final ApiScanRequestV2OuterClass$ApiScanRequestV2 DEFAULT_INSTANCE = new ApiScanRequestV2OuterClass$ApiScanRequestV2();
    private int bitField0_;
    private Internal.ProtobufList hashlist_ = emptyProtobufList();
    private String servicekey_ = "";
    private String udid_ = "";
    private String userid_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(ApiScanRequestV2OuterClass$ApiScanRequestV2.class, DEFAULT_INSTANCE);
    }

    private void addHashlist(Hash hash) {
        hash.getClass();
        ensureHashlistIsMutable();
        this.hashlist_.add(hash);
    }

    public static OptionalMessageBuilder newBuilder() {
        return (OptionalMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseDelimitedFrom(InputStream in) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static OptionalMessageBuilder newBuilder(ApiScanRequestV2OuterClass$ApiScanRequestV2 prototype) {
        return (OptionalMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseDelimitedFrom(InputStream in, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in, extensionRegistry);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void addHashlist(int index, Hash hash) {
        hash.getClass();
        ensureHashlistIsMutable();
        this.hashlist_.add(index, hash);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(InputStream in) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(InputStream in, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in, extensionRegistry);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ApiScanRequestV2OuterClass$ApiScanRequestV2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private ApiScanRequestV2OuterClass$ApiScanRequestV2() {
    }

    private void addAllHashlist(Iterable<? extends Hash> iterable) {
        ensureHashlistIsMutable();
        AbstractMessageLite.addAll((Iterable) iterable, (List) this.hashlist_);
    }

    private void clearHashlist() {
        this.hashlist_ = emptyProtobufList();
    }

    private void clearServicekey() {
        this.servicekey_ = getDefaultInstance().getServicekey();
    }

    private void clearUdid() {
        this.udid_ = getDefaultInstance().getUdid();
    }

    private void clearUserid() {
        this.bitField0_ &= -2;
        this.userid_ = getDefaultInstance().getUserid();
    }

    private void ensureHashlistIsMutable() {
        Internal.ProtobufList tmp = this.hashlist_;
        if (!tmp.isModifiable()) {
            this.hashlist_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static void applyHash(ApiScanRequestV2OuterClass$ApiScanRequestV2 $apiScanRequestV2, Hash value) {
        $apiScanRequestV2.addHashlist(value);
    }

    public static ApiScanRequestV2OuterClass$ApiScanRequestV2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void applyDefaultServicekey(ApiScanRequestV2OuterClass$ApiScanRequestV2 $apiScanRequestV2) {
        $apiScanRequestV2.setServicekey("YOUR_SERVICE_KEY");
    }

    public static void applyUdid(ApiScanRequestV2OuterClass$ApiScanRequestV2 $apiScanRequestV2, String udid) {
        $apiScanRequestV2.setUdid(udid);
    }

    public static Parser parser() {
        return (Parser) DEFAULT_INSTANCE.getParserForType();
    }

    private void removeHashlist(int index) {
        ensureHashlistIsMutable();
        this.hashlist_.remove(index);
    }

    private void setHashlist(int index, Hash hash) {
        hash.getClass();
        ensureHashlistIsMutable();
        this.hashlist_.set(index, hash);
    }

    private void setServicekey(String value) {
        value.getClass();
        this.servicekey_ = value;
    }

    private void setServicekeyBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.servicekey_ = value.toStringUtf8();
    }

    private void setUdid(String value) {
        value.getClass();
        this.udid_ = value;
    }

    private void setUdidBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.udid_ = value.toStringUtf8();
    }

    private void setUserid(String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.userid_ = value;
    }

    private void setUseridBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.userid_ = value.toStringUtf8();
        this.bitField0_ |= 1;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // dispatches on the position of the requested operation
        switch (method.ordinal()) {
            case 3:
                return new ApiScanRequestV2OuterClass$ApiScanRequestV2();
            case 4:
                return new OptionalMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ApiScanRequestV2OuterClass$ApiScanRequestV2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\u0001\0\u0001\u001b\u0002\u0208\u0003\u0208\u0004\u1208\0", new Object[]{"bitField0_", "hashlist_", Hash.class, "servicekey_", "udid_", "userid_"});
            default:
                throw null;
        }
    }

    public Hash getHashlist(int index) {
        return (Hash) this.hashlist_.get(index);
    }

    public int getHashlistCount() {
        return this.hashlist_.size();
    }

    public List<Hash> getHashlistList() {
        return this.hashlist_;
    }

    public OptionalMessageOrBuilder getHashlistOrBuilder(int index) {
        return (OptionalMessageOrBuilder) this.hashlist_.get(index);
    }

    public List<? extends OptionalMessageOrBuilder> getHashlistOrBuilderList() {
        return this.hashlist_;
    }

    public String getServicekey() {
        return this.servicekey_;
    }

    public ByteString getServicekeyBytes() {
        return ByteString.copyFromUtf8(this.servicekey_);
    }

    public String getUdid() {
        return this.udid_;
    }

    public ByteString getUdidBytes() {
        return ByteString.copyFromUtf8(this.udid_);
    }

    public String getUserid() {
        return this.userid_;
    }

    public ByteString getUseridBytes() {
        return ByteString.copyFromUtf8(this.userid_);
    }

    public boolean hasUserid() {
        return (this.bitField0_ & 1) != 0;
    }

    public static final class Hash extends GeneratedMessageLite implements OptionalMessageOrBuilder {
        public static final int APKSIGN_FIELD_NUMBER = 4;
        public static final int DEXHASH_FIELD_NUMBER = 3;
        public static final int FILESHA256_FIELD_NUMBER = 1;
        private static volatile Parser PARSER = null;
        public static final int SOURCE_FIELD_NUMBER = 2;
        private static final Hash DEFAULT_INSTANCE = new Hash();
        private String filesha256_ = "";
        private String source_ = "";
        private String dexhash_ = "";
        private String apksign_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(Hash.class, DEFAULT_INSTANCE);
        }

        public static OptionalMessageBuilderImpl newBuilder() {
            return (OptionalMessageBuilderImpl) DEFAULT_INSTANCE.createBuilder();
        }

        public static Hash parseDelimitedFrom(InputStream in) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in);
        }

        public static Hash parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static OptionalMessageBuilderImpl newBuilder(Hash prototype) {
            return (OptionalMessageBuilderImpl) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Hash parseDelimitedFrom(InputStream in, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static Hash parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static Hash parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Hash parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Hash parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Hash parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Hash parseFrom(InputStream in) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in);
        }

        public static Hash parseFrom(InputStream in, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in, extensionRegistry);
        }

        public static Hash parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Hash parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Hash) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private Hash() {
        }

        private void clearApksign() {
            this.apksign_ = getDefaultInstance().getApksign();
        }

        private void clearDexhash() {
            this.dexhash_ = getDefaultInstance().getDexhash();
        }

        private void clearFilesha256() {
            this.filesha256_ = getDefaultInstance().getFilesha256();
        }

        private void clearSource() {
            this.source_ = getDefaultInstance().getSource();
        }

        public static void applyApksign(Hash $hash, String value) {
            $hash.setApksign(value);
        }

        public static Hash getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static void applyDexhash(Hash $hash, String value) {
            $hash.setDexhash(value);
        }

        public static void applySource(Hash $hash, String value) {
            $hash.setSource(value);
        }

        public static Parser parser() {
            return (Parser) DEFAULT_INSTANCE.getParserForType();
        }

        private void setApksign(String value) {
            value.getClass();
            this.apksign_ = value;
        }

        private void setApksignBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.apksign_ = value.toStringUtf8();
        }

        private void setDexhash(String value) {
            value.getClass();
            this.dexhash_ = value;
        }

        private void setDexhashBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.dexhash_ = value.toStringUtf8();
        }

        private void setFilesha256(String value) {
            value.getClass();
            this.filesha256_ = value;
        }

        private void setFilesha256Bytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.filesha256_ = value.toStringUtf8();
        }

        private void setSource(String value) {
            value.getClass();
            this.source_ = value;
        }

        private void setSourceBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.source_ = value.toStringUtf8();
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // dispatches on the position of the requested operation
            switch (method.ordinal()) {
                case 3:
                    return new Hash();
                case 4:
                    return new OptionalMessageBuilderImpl(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (Hash.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case 0:
                    return (byte) 1;
                case 2:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208", new Object[]{"filesha256_", "source_", "dexhash_", "apksign_"});
                default:
                    throw null;
            }
        }

        public String getApksign() {
            return this.apksign_;
        }

        public ByteString getApksignBytes() {
            return ByteString.copyFromUtf8(this.apksign_);
        }

        public String getDexhash() {
            return this.dexhash_;
        }

        public ByteString getDexhashBytes() {
            return ByteString.copyFromUtf8(this.dexhash_);
        }

        public String getFilesha256() {
            return this.filesha256_;
        }

        public ByteString getFilesha256Bytes() {
            return ByteString.copyFromUtf8(this.filesha256_);
        }

        public String getSource() {
            return this.source_;
        }

        public ByteString getSourceBytes() {
            return ByteString.copyFromUtf8(this.source_);
        }
    }
}
