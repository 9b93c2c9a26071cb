#!/bin/sh
# certs.sh DIR JAVA_HOME: the certificate of the vendor's cloud stand-in (stubs/box, on port 443), made for the names
# the code calls (cloud.daldevio.com, its forwarding host cloud.vendor.example and its camera host cloud.service.example),
# into DIR/cloud.p12, and the tests' trust store DIR/truststore.p12: the JDK's cacerts (Robolectric still fetches from
# Maven Central at test time) plus that certificate. Passwords: changeit.
set -e
D=$1; K=$2/bin/keytool
mkdir -p $D; rm -f $D/cloud.p12 $D/cloud.crt $D/truststore.p12
$K -genkeypair -keystore $D/cloud.p12 -storetype PKCS12 -storepass changeit -alias cloud -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=cloud.daldevio.com -ext SAN=dns:cloud.daldevio.com,dns:cloud.vendor.example,dns:cloud.service.example 2>/dev/null
$K -exportcert -rfc -keystore $D/cloud.p12 -storepass changeit -alias cloud -file $D/cloud.crt 2>/dev/null
$K -importkeystore -srckeystore $2/lib/security/cacerts -srcstorepass changeit -destkeystore $D/truststore.p12 \
  -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
$K -importcert -noprompt -keystore $D/truststore.p12 -storepass changeit -alias daldevio-cloud -file $D/cloud.crt >/dev/null 2>&1
