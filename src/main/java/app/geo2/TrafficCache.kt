// A plain stand-in for the map renderer's traffic cache: the repository only holds one.
package app.geo2

class TrafficCache
